/*
 * Draws a horizontal 24-hour ruler that scrolls under a fixed centre pointer, with one tick per 6
 * seconds, a taller labelled tick each minute, and shaded time ranges. A single offset in pixels
 * holds the scroll position: finger drags and setCurrentTime set it, and onDraw shifts every tick
 * and range by it. When a drag ends, a task posted to the main looper runs after a short delay,
 * converts the offset back to hours, minutes and seconds and reports them to the listener.
 * readAttributes must run before drawing because it creates the paints, the pixel scale and that
 * task.
 */
package com.belreza.app.daoaifamily.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.belreza.app.daoaifamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Time increases to the right. At offset 0, second 0 sits under the centre pointer, and the
 * pointer's time is -offset / pixelsPerUnit * 6 seconds.
 */
public class TimeRulerView extends View {
    // 存储时间段的列表
    public List<TimeRange> timeRanges = new ArrayList<>();

    // 内部类 TimeRange，用于存储起始和结束时间（以秒为单位）
    public class TimeRange {
        public int start;  // 起始时间（秒数）
        public int end;    // 结束时间（秒数）

        public TimeRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Created in readAttributes; onDraw uses them without null checks.
     */
    public Paint scalePaint;
    public Paint pointerPaint;
    public Paint rangePaint; // 用于绘制时间段的画笔
    /**
     * Whole pixels from dpToPx(6). For example, at density 2.0 the value is (int)(12.5) = 12.
     */
    public int pixelsPerUnit; // 每个单位（6秒）的像素宽度
    /**
     * Pixel width of the whole day. At 12 px per unit it is 14400 * 12 = 172800, and offset is
     * kept within [-maxOffset, 0].
     */
    public float maxOffset; // 最大偏移量，基于总的刻度线数量计算
    /**
     * Horizontal shift applied to everything drawn except the pointer. Drags and setCurrentTime
     * keep it between -maxOffset and 0.
     */
    public float offset = 0f;

    // 常量定义
    public final int SECONDS_PER_DAY = 24 * 60 * 60;
    /**
     * Gives 86400 / 6 = 14400 units per day, and 10 units per minute, which puts a major tick
     * every tenth tick.
     */
    public final int secondsPerUnit = 6; // 每个单位对应的秒数（6秒）
    public final int SECONDS_PER_MINUTE = 60;
    public final int unitWidthDp = 6; // 每个单位的宽度（dp）

    /**
     * Last x seen during a drag, so each move adds only the change since the previous event.
     */
    public float lastTouchX;
    /**
     * Bound to the main looper so scrollEndTask runs on the UI thread and can read offset and call
     * the listener there.
     */
    public Handler handler;
    public Runnable scrollEndTask;
    /**
     * True from finger down until up or cancel; scrollEndTask reports nothing while it is true.
     */
    public boolean scrolling;
    /**
     * Wait in milliseconds after a finger lifts before the time is reported; a new touch within
     * this wait removes the pending report.
     */
    public final int scrollEndDelay = 200; // 延迟毫秒数

    // 回调接口
    public interface OnTimeChangeListener {
        /**
         * Receives the time under the pointer, with hour 0..23, minute 0..59 and second 0..59.
         */
        void onTimeChanged(int hour, int minute, int second);
    }

    /**
     * Called only from scrollEndTask, so setCurrentTime does not trigger it.
     */
    public OnTimeChangeListener onTimeChangeListener;

    // 设置回调
    public void setOnTimeChangeListener(OnTimeChangeListener listener) {
        this.onTimeChangeListener = listener;
    }

    // 颜色和尺寸属性
    public int scaleColor;
    public int pointerColor;
    public int timeRangeBackgroundColor; // 时间段背景色
    public int timeRangeStartAndEndColor = Color.RED; // 起始和结束时间线的颜色
    public Paint rangeEdgePaint;         // 起始和结束时间线的画笔
    /**
     * Tick heights in pixels, drawn upward from the bottom edge; major ticks use longScaleLength.
     */
    public float shortScaleLength;
    public float longScaleLength;
    public float scaleTextSize;

    /**
     * Resolves colours and sizes from XML, falling back to fixed defaults when no attributes are
     * given, then builds the four paints, the pixel scale and the end-of-scroll task. The
     * constructors call it once.
     */
    public final void readAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            // Attribute values left unset in XML fall back to the defaults passed to each getter
            // below.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TimeRulerView);

            scaleColor = a.getColor(R.styleable.TimeRulerView_scaleColor, Color.BLACK);
            pointerColor = a.getColor(R.styleable.TimeRulerView_pointerColor, Color.RED);
            timeRangeBackgroundColor = a.getColor(R.styleable.TimeRulerView_timeRangeBackgroundColor, Color.GRAY);
            timeRangeStartAndEndColor = a.getColor(R.styleable.TimeRulerView_timeRangeStartAndEndColor, Color.RED);
            shortScaleLength = a.getDimension(R.styleable.TimeRulerView_shortScaleLength,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            longScaleLength = a.getDimension(R.styleable.TimeRulerView_longScaleLength,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
            scaleTextSize = a.getDimension(R.styleable.TimeRulerView_scaleTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));

            // Returns the TypedArray to the system; it must not be read after this.
            a.recycle();
        } else {
            // 默认值
            scaleColor = Color.BLACK;
            pointerColor = Color.RED;
            timeRangeBackgroundColor = Color.GRAY;
            timeRangeStartAndEndColor = Color.RED;
            // Defaults used when the view is created in code without an AttributeSet.
            shortScaleLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            longScaleLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            scaleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        }

        // 初始化画笔
        scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scalePaint.setColor(scaleColor);
        scalePaint.setStrokeWidth(2);
        scalePaint.setTextSize(scaleTextSize);
        scalePaint.setTextAlign(Paint.Align.CENTER);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(pointerColor);
        pointerPaint.setStrokeWidth(4);

        // 用于绘制时间段的画笔
        rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint.setColor(timeRangeBackgroundColor);
        rangePaint.setStyle(Paint.Style.FILL);

        // 绘制起始和结束时间线的画笔
        rangeEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangeEdgePaint.setColor(timeRangeStartAndEndColor);
        // The edge lines are converted from dp, while the tick and pointer widths are raw pixels.
        rangeEdgePaint.setStrokeWidth(dpToPx(2)); // 设置更粗的线条

        // 初始化其他属性
        pixelsPerUnit = dpToPx(6);
        // Integer division first, 86400 / 6 = 14400, then multiplied by the pixel width of one
        // unit.
        maxOffset = (SECONDS_PER_DAY / secondsPerUnit) * pixelsPerUnit;

        // 延迟任务，用于在停止滚动后回调当前时间
        scrollEndTask = new Runnable() {
            // Converts the resting offset back to a clock time; this mirrors the sum that
            // setCurrentTime does.
            @Override
            public void run() {
                if (!scrolling && onTimeChangeListener != null) {
                    // 滚动已停止，计算当前时间
                    float relativeOffset = -offset;
                    // For example, with 12 px per unit an offset of -1230 gives 102.5 units, which
                    // is 615 seconds, reported as 0 h 10 min 15 s.
                    float totalUnits = relativeOffset / pixelsPerUnit;
                    // The modulo turns the far end of the ruler, 86400 seconds, into 0, so a drag
                    // to the end reports 00:00:00.
                    int totalSeconds = Math.round(totalUnits * secondsPerUnit) % SECONDS_PER_DAY;

                    // Java's % keeps the sign of the left operand, so this keeps the result in
                    // 0..86399 if the rounded value is negative.
                    if (totalSeconds < 0) {
                        totalSeconds += SECONDS_PER_DAY;
                    }

                    // For example, 3725 seconds splits into 1 hour, 2 minutes and 5 seconds.
                    int hours = totalSeconds / (SECONDS_PER_MINUTE * SECONDS_PER_MINUTE);
                    int minutes = (totalSeconds % (SECONDS_PER_MINUTE * SECONDS_PER_MINUTE)) / SECONDS_PER_MINUTE;
                    int seconds = totalSeconds % SECONDS_PER_MINUTE;

                    onTimeChangeListener.onTimeChanged(hours, minutes, seconds);
                }
            }
        };
    }

    public TimeRulerView(Context context) {
        this(context, null);
    }

    /**
     * The handler is created before readAttributes, and readAttributes sets up the paints that
     * onDraw uses.
     */
    public TimeRulerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper());
        scrolling = false;
        readAttributes(attrs);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of always rounding down.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Draws in three layers: range shading and edge lines first, then ticks and labels, then the
     * pointer on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The pointer stays at the horizontal centre, and tick i sits i units to its right before
        // the offset is added.
        int centerX = width / 2;
        // 14400 units, so the tick loop runs 14401 times to include the 24:00 end tick.
        int maxScaleNumber = SECONDS_PER_DAY / secondsPerUnit;

        // 绘制时间段背景色及起始和结束时间线
        for (TimeRange range : timeRanges) {
            // For example, 08:00:00 is 28800 seconds, or 4800 units, so at 12 px per unit startX =
            // centerX + 57600 + offset.
            float startX = centerX + (range.start / (float) secondsPerUnit) * pixelsPerUnit + offset;
            float endX = centerX + (range.end / (float) secondsPerUnit) * pixelsPerUnit + offset;

            // 确保在可见区域内
            if (Math.max(startX, endX) > 0 && Math.min(startX, endX) < width) {
                // 限制 startX 和 endX 在视图范围内
                float drawStartX = Math.max(0, startX);
                // The shading is clipped to the view, while each edge line is drawn only when its
                // own x lies inside the view.
                float drawEndX = Math.min(width, endX);

                // 绘制时间段的背景色
                canvas.drawRect(drawStartX, 0, drawEndX, height, rangePaint);

                // 绘制起始时间线
                if (startX >= 0 && startX <= width) {
                    canvas.drawLine(startX, 0, startX, height, rangeEdgePaint);
                }

                // 绘制结束时间线
                if (endX >= 0 && endX <= width) {
                    canvas.drawLine(endX, 0, endX, height, rangeEdgePaint);
                }
            }
        }

        // 绘制刻度尺
        for (int i = 0; i <= maxScaleNumber; i++) {
            // Every tick's position is computed on each draw, but only ticks with 0 <= x <= width
            // are drawn.
            float x = centerX + i * pixelsPerUnit + offset;
            int seconds = i * secondsPerUnit;

            if (x >= 0 && x <= width) {
                // 判断是否为整分钟
                boolean isMajorScale = (seconds % 60 == 0);
                // A tick is major when its second count is a whole minute, which is every tenth
                // tick.
                float scaleLength = isMajorScale ? longScaleLength : shortScaleLength;

                // 绘制刻度线，从底部向上绘制
                float startY = height;
                float stopY = height - scaleLength;
                canvas.drawLine(x, startY, x, stopY, scalePaint);

                // 绘制时间文本（仅在主要刻度处）
                if (isMajorScale) {
                    int displayHour;
                    int displayMinute;
                    String timeStr;

                    // 检查是否为最后一个 00:00
                    if (i == maxScaleNumber && seconds % SECONDS_PER_DAY == 0) {
                        // The last tick, i = 14400, is 86400 seconds; the general formula would
                        // label it 00:00, so it is written as 24:00 instead.
                        timeStr = "24:00";
                    } else {
                        // For example, seconds = 3660 gives hour 1 and minute 1, shown as "01:01".
                        displayHour = (seconds / 3600) % 24;
                        displayMinute = (seconds % 3600) / 60;
                        timeStr = String.format("%02d:%02d", displayHour, displayMinute);
                    }

                    // Subtracting the descent puts the lowest part of the text 2 dp above the top
                    // of the tick.
                    Paint.FontMetrics fontMetrics = scalePaint.getFontMetrics();
                    // 将文本绘制在刻度上方
                    canvas.drawText(timeStr, x, stopY - dpToPx(2) - fontMetrics.descent, scalePaint);
                }
            }
        }

        // 绘制中心指针，从底部向上绘制
        float pointerStartY = height;
        float pointerStopY = 0;
        // Drawn last so it stays on top of the shading and ticks; it spans the full height at
        // centerX.
        canvas.drawLine(centerX, pointerStartY, centerX, pointerStopY, pointerPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputes the same value readAttributes set; the result depends only on pixelsPerUnit,
        // not on the new size.
        super.onSizeChanged(w, h, oldw, oldh);

        // 计算最大偏移量，基于总的刻度线数量
        int totalUnits = SECONDS_PER_DAY / secondsPerUnit;
        maxOffset = totalUnits * pixelsPerUnit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for down, move, up and cancel keeps this view receiving the whole
        // gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                scrolling = true;
                // Cancels a pending report from an earlier lift so that only the final resting
                // position is reported.
                handler.removeCallbacks(scrollEndTask);
                return true;

            case MotionEvent.ACTION_MOVE:
                // Dragging right makes offset larger (toward 0), which moves the ruler right and
                // shows an earlier time under the pointer.
                float deltaX = event.getX() - lastTouchX;
                offset += deltaX;

                // Clamp offset within [-maxOffset, 0]
                if (offset > 0) {
                    // 0 keeps 00:00:00 under the pointer and -maxOffset keeps 24:00 there; the
                    // ruler cannot scroll past either end.
                    offset = 0;
                } else if (offset < -maxOffset) {
                    offset = -maxOffset;
                }

                // Updated after clamping, so a drag held against an end does not build up a change
                // that has to be undone.
                lastTouchX = event.getX();

                invalidate();

                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag is cleared before posting, so the task sees it as false unless a new
                // touch sets it again first.
                scrolling = false;
                // 延迟执行 scrollEndTask，在 scrollEndDelay 毫秒后执行
                handler.postDelayed(scrollEndTask, scrollEndDelay);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置当前时间，并自动定位时间轴到指定时间
     *
     * @param hour   小时（0-23）
     * @param minute 分钟（0-59）
     * @param second 秒（0-59）
     */
    public void setCurrentTime(int hour, int minute, int second) {
        // 检查参数合法性
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
            // Out-of-range input is ignored without changing the view.
            return;
        }

        // 计算总秒数
        int totalSeconds = hour * 3600 + minute * 60 + second;

        // 根据总秒数计算偏移量
        float totalUnits = (float) totalSeconds / secondsPerUnit;
        // For example, 01:00:00 is 3600 s, or 600 units, so at 12 px per unit newOffset = -7200.
        float newOffset = -totalUnits * pixelsPerUnit;

        // 确保偏移量在允许范围内 [-maxOffset, 0]
        if (newOffset > 0) {
            // With validated input the value already lies between 0 and -(86399 / 6) units, so
            // this clamp only matches the one used by touch.
            newOffset = 0;
        } else if (newOffset < -maxOffset) {
            newOffset = -maxOffset;
        }

        // 更新偏移量
        offset = newOffset;

        // 刷新视图
        invalidate();
    }

    /**
     * 设置时间段列表
     *
     * @param timeRangesStr 时间段列表，格式为 "HHmmss-HHmmss"，例如 "080000-120000"
     */
    public void setTimeRanges(List<String> timeRangesStr) {
        // Clears the old ranges first, so a null or empty list removes all shading.
        timeRanges.clear();
        if (timeRangesStr != null && !timeRangesStr.isEmpty()) {
            for (String rangeStr : timeRangesStr) {
                try {
                    // Splits on every hyphen; any entry that does not give exactly two parts is
                    // skipped.
                    String[] times = rangeStr.split("-");
                    if (times.length == 2) {
                        int startTime = parseTimeOfDay(times[0]);
                        int endTime = parseTimeOfDay(times[1]);
                        // Ranges that are unparsable, empty or reversed are dropped, so
                        // "120000-080000" adds nothing and no range can cross midnight.
                        if (startTime != -1 && endTime != -1 && endTime > startTime) {
                            timeRanges.add(new TimeRange(startTime, endTime));
                        }
                    }
                } catch (Exception e) {
                    // A null element makes split throw; the exception is caught here and only that
                    // element is skipped.
                    e.printStackTrace();
                }
            }
            // Redraws in both branches so an emptied list also clears the shading on screen.
            invalidate();
        } else {
            invalidate();
        }
    }

    /**
     * 解析时间字符串 "HHmmss"，转换为从 00:00:00 起的秒数
     *
     * @param timeStr 时间字符串，格式为 "HHmmss"
     * @return 从 00:00:00 起的秒数，解析失败返回 -1
     */
    public final int parseTimeOfDay(String timeStr) {
        // Needs exactly six characters, two for hour, two for minute and two for second.
        if (timeStr == null || timeStr.length() != 6) {
            return -1;
        }
        try {
            // parseInt accepts a leading sign, so a part such as "-1" parses; the range check
            // below then rejects it.
            int hour = Integer.parseInt(timeStr.substring(0, 2));
            int minute = Integer.parseInt(timeStr.substring(2, 4));
            int second = Integer.parseInt(timeStr.substring(4, 6));
            if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
                return -1;
            }
            // For example, "083015" is 8 * 3600 + 30 * 60 + 15 = 30615 seconds.
            return hour * 3600 + minute * 60 + second;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Returns -1, which setTimeRanges checks so that it skips the entry.
            return -1;
        }
    }
}
