/*
 * Vertical, drag-scrolled ruler: ticks are laid out in numberOfGroups groups of ticksPerGroup and
 * slide past a fixed pointer at the view's vertical centre. scrollOffset is the shared state
 * between the methods. handleDrag changes it from touch moves and clamps it, onDraw shifts every
 * tick up by it, and getGroupIndex and getTickProgress turn it into a group and a progress value.
 * When a gesture ends, onTouchEvent reports that pair to the listener, or calls onFinish once the
 * offset reaches the end tick. Colors and lengths come from XML attributes or defaults at
 * construction.
 */
package com.belreza.app.daoaifamily.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.belreza.app.daoaifamily.R;

public class ScrollableSeekBarWithTicks extends View {
    public Paint tickPaint;
    public Paint pointerPaint;
    public Paint trianglePaint;
    public Paint dotPaint;
    public int tickColor;
    public int pointerColor;
    public int triangleColor;
    public int dotColor;
    public float pointerLength;
    public float tickLength;
    public float triangleSize;
    public float triangleOffset;
    public float dotOffset;
    public float dotRadius;
    /**
     * Drives both the ticks drawn and the scroll limit; with zero groups only the end tick is
     * drawn and the offset is pinned at zero.
     */
    public int numberOfGroups = 0; // 默认为 0 组
    /**
     * Progress value for a full group; it also scales the scroll limit, which equals
     * numberOfGroups * maxValue / ticksPerGroup tick spacings, so with the defaults 100 and 10 the
     * limit lands exactly on the end tick.
     */
    public int maxValue = 100; // 最大刻度值
    /**
     * Must not be zero, because getTickProgress divides by it as an int.
     */
    public int ticksPerGroup = 10; // 每组刻度数量

    /**
     * Pixels the tick strip has moved up; tick index k sits under the pointer when this equals k *
     * tickSpacing.
     */
    public float scrollOffset; // 滚动的偏移量
    public float lastTouchY; // 上一次触摸点的 Y 坐标
    public boolean dragging; // 是否正在拖动

    public float tickSpacing; // 每个刻度之间的间距

    public OnGroupAndTickChangeListener listener;

    public ScrollableSeekBarWithTicks(Context context) {
        super(context);
        initAttributes(null);
    }

    public ScrollableSeekBarWithTicks(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ScrollableSeekBarWithTicks(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * Reads colors and the two lengths from styled attributes, falling back to black ticks and
     * dots, a red pointer and triangle, and 40dp and 20dp lengths. Triangle, dot and spacing sizes
     * are fixed dp values in both paths, while stroke widths are raw pixels.
     */
    public final void initAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollableSeekBarWithTicks);
            tickColor = typedArray.getColor(R.styleable.ScrollableSeekBarWithTicks_tickColor, Color.BLACK);
            pointerColor = typedArray.getColor(R.styleable.ScrollableSeekBarWithTicks_pointerColor, Color.RED);
            dotColor = typedArray.getColor(R.styleable.ScrollableSeekBarWithTicks_dotColor, Color.BLACK); // 初始化点颜色
            triangleColor = typedArray.getColor(R.styleable.ScrollableSeekBarWithTicks_triangleColor, Color.RED);
            pointerLength = typedArray.getDimension(R.styleable.ScrollableSeekBarWithTicks_pointerLength, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
            tickLength = typedArray.getDimension(R.styleable.ScrollableSeekBarWithTicks_tickLength, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
            // A TypedArray is recycled after the last read.
            typedArray.recycle();
        } else {
            tickColor = Color.BLACK;
            pointerColor = Color.RED;
            dotColor = Color.BLACK; // 初始化点颜色
            triangleColor = Color.RED;
            pointerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
            tickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        }

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(tickColor);
        tickPaint.setStrokeWidth(4);

        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(pointerColor);
        pointerPaint.setStrokeWidth(8);

        trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianglePaint.setColor(triangleColor);
        trianglePaint.setStyle(Paint.Style.FILL);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);

        scrollOffset = 0;
        dragging = false;

        triangleOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        triangleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        dotOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
        // Every position calculation divides by this spacing, so a zero would make those results
        // infinite or NaN.
        tickSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // 绘制动态刻度
        float tickXStart = 0;
        float tickXEnd = tickXStart + tickLength;
        float dotXStart = tickXEnd + dotOffset;

        for (int i = 0; i < numberOfGroups; i++) {
            for (int j = 0; j < ticksPerGroup; j++) {
                // Tick index k = i * ticksPerGroup + j starts on the centre line and moves up by
                // scrollOffset; with 20dp spacing and a 60dp offset, tick 3 lands on the pointer.
                float yPos = height / 2f + (i * ticksPerGroup + j) * tickSpacing - scrollOffset;

                if (yPos >= 0 && yPos <= height) { // 仅在视图范围内绘制刻度线
                    canvas.drawLine(tickXStart, yPos, tickXEnd, yPos, tickPaint);

                    if (j == 0) { // 每组刻度的第一位
                        canvas.drawCircle(dotXStart, yPos, dotRadius, dotPaint);
                    }
                }
            }
        }

        // 绘制最大值刻度
        int totalTicks = numberOfGroups * ticksPerGroup;
        // The closing tick at index numberOfGroups * ticksPerGroup also gets a dot, so both ends
        // of every group are marked.
        float yPos = height / 2f + totalTicks * tickSpacing - scrollOffset;
        if (yPos >= 0 && yPos <= height) { // 仅在视图范围内绘制刻度线
            canvas.drawLine(tickXStart, yPos, tickXEnd, yPos, tickPaint);
            canvas.drawCircle(dotXStart, yPos, dotRadius, dotPaint);
        }

        // 绘制指针
        float pointerYPos = height / 2f;
        canvas.drawLine(0, pointerYPos, pointerLength, pointerYPos, pointerPaint);

        float triangleXPos = pointerLength + triangleOffset;
        // The apex sits triangleOffset past the pointer's end with its base to the right, so the
        // triangle points left at the pointer.
        drawTriangle(canvas, triangleXPos, pointerYPos, false, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so secondary-pointer actions fall through to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastTouchY = event.getY();
                // Returning true on ACTION_DOWN makes the view receive the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    handleDrag(event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) {
                    int groupIndex = getGroupIndex();
                    int tickProgress = getTickProgress();
                  // Index numberOfGroups appears only when the offset is at or past the end tick;
                  // with the defaults, a drag to the limit therefore ends in onFinish.
                  if(groupIndex < numberOfGroups){
                      listener.onGroupAndTickChanged(groupIndex,tickProgress);
                  }else {
                      listener.onFinish();
                  }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setDotColor(int color) {
        this.dotColor = color;
        dotPaint.setColor(color);
        invalidate();
    }

    /**
     * scrollOffset is left as is; if it now exceeds the new limit, the next drag takes the
     * rebasing branch in handleDrag when more than one group remains.
     */
    public void setNumberOfGroups(int numberOfGroups) {
        this.numberOfGroups = numberOfGroups;
        invalidate();
    }

    public void setOnGroupAndTickChangeListener(OnGroupAndTickChangeListener listener) {
        this.listener = listener;
    }

    public void setTriangleColor(int color) {
        this.triangleColor = color;
        trianglePaint.setColor(color);
        invalidate();
    }

    public final int getGroupIndex() {
        // 确保滚动到底部时可以获取到当前组和刻度进度
        float normalizedScroll = scrollOffset / tickSpacing;

        // Floor of ticks scrolled divided by group size: 13.4 ticks with 10 per group gives group
        // 1.
        int groupIndex = (int) (normalizedScroll / ticksPerGroup);
        // This can only raise the index when there are more than 20 groups; with 30 groups of 10,
        // at 285 ticks the floor gives 28, which becomes 29.
        if (normalizedScroll >= numberOfGroups * ticksPerGroup * 0.95f && groupIndex < numberOfGroups - 1) {
            // 滚动超过总刻度数的 95% 但当前组索引还未达到最大组索引时，返回最高组索引
            groupIndex = numberOfGroups - 1;
        }
        return groupIndex;
    }

    public final int getTickProgress() {
        // 计算刻度进度，并确保精度
        float normalizedScroll = scrollOffset / tickSpacing;
        int totalTicks = (int) normalizedScroll / ticksPerGroup;
        // Position inside the current group scaled to 0..maxValue: 13.4 ticks with 10 per group
        // and maxValue 100 gives 3.4 * 10 = 34; remainders from 9.95 round up to maxValue.
        int tickProgress = Math.round((normalizedScroll % ticksPerGroup) * ((float) maxValue / ticksPerGroup));
        return tickProgress;
    }

    // 顶点位于 (x, y)；vertical 为 true 时指向上/下，否则指向左/右
    public final void drawTriangle(Canvas canvas, float x, float y, boolean vertical, boolean upOrLeft) {
        Path path = new Path();
        if (vertical) {
            if (upOrLeft) {
                path.moveTo(x, y);
                path.lineTo(x - triangleSize, y + triangleSize);
                path.lineTo(x + triangleSize, y + triangleSize);
            } else {
                path.moveTo(x, y);
                path.lineTo(x - triangleSize, y - triangleSize);
                path.lineTo(x + triangleSize, y - triangleSize);
            }
        } else {
            if (upOrLeft) {
                path.moveTo(x, y);
                path.lineTo(x + triangleSize, y - triangleSize);
                path.lineTo(x + triangleSize, y + triangleSize);
            } else {
                path.moveTo(x, y);
                path.lineTo(x - triangleSize, y - triangleSize);
                path.lineTo(x - triangleSize, y + triangleSize);
            }
        }
        path.close();
        canvas.drawPath(path, trianglePaint);
    }

    public final void handleDrag(MotionEvent event) {
        float currentTouchY = event.getY();
        // A finger moving up gives a negative delta, which raises scrollOffset and moves the ticks
        // up.
        float deltaY = currentTouchY - lastTouchY;
        // Stored before either branch, so the next move measures from here even when this delta is
        // dropped.
        lastTouchY = currentTouchY;

        // Limit in pixels: 3 groups, maxValue 100, 10 ticks per group and 20dp spacing give 3 *
        // 100 * 20dp / 10 = 600dp.
        float maxScrollOffset = numberOfGroups * maxValue * tickSpacing / ticksPerGroup;

        // Taken only when the offset was already out of range before this move and more than one
        // group exists; the group count moves by one and the offset is rebased against the limit
        // computed before that change, without applying deltaY.
        if ((scrollOffset < 0 && numberOfGroups > 1) || (scrollOffset > maxScrollOffset && numberOfGroups > 1)){
            numberOfGroups += (scrollOffset < 0 ? 1 : -1);
            scrollOffset = scrollOffset < 0 ? maxScrollOffset - scrollOffset : scrollOffset - maxScrollOffset;
        } else {
            scrollOffset -= deltaY;
            // Clamped to the range 0 to maxScrollOffset; with zero groups the limit is 0, so the
            // offset stays at 0.
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScrollOffset));
        }

        invalidate();
    }

    /**
     * Called on touch release: onGroupAndTickChanged gets a group index below numberOfGroups and a
     * progress from 0 to maxValue, and onFinish is called instead once the group index reaches
     * numberOfGroups.
     */
    public interface OnGroupAndTickChangeListener {
        void onGroupAndTickChanged(int groupIndex, int tickProgress);
        void onFinish();
    }
}
