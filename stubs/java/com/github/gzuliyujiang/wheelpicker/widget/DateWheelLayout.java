/*
 * Stand-in for WheelPicker's DateWheelLayout (com.github.gzuliyujiang.wheelpicker.widget, not served here), with the
 * members the app calls: three NumberPickers (year, month, day) kept inside the range given to setRange, the months
 * and days of the first and last year cut to the range and each month's day count following the calendar. Date mode
 * 0 shows year, month and day, 1 year and month, 2 month and day. The curtain is a band behind the selected row in
 * the selected text colour; indicator (divider) size and text size are applied where NumberPicker allows (API 29+).
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;

import java.util.Calendar;

public class DateWheelLayout extends LinearLayout {
    private static final int MODE_YEAR_MONTH = 1;
    private static final int MODE_MONTH_DAY = 2;

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final Paint curtainPaint = new Paint();

    private DateEntity startValue;
    private DateEntity endValue;
    private UnitDateFormatter dateFormatter;
    private boolean curtainEnabled;
    private int selectedTextColor = Color.BLACK;
    // 年或月变化时，后面的轮子是否回到第一项（否则保留原值，超出范围时取最近的值）
    private boolean resetWhenLinkage = true;

    public DateWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        // 年、月联动：只重建它后面的轮子
        yearWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillMonth(newVal,
                resetWhenLinkage ? 1 : monthWheel.getValue(), resetWhenLinkage ? 1 : dayWheel.getValue()));
        monthWheel.setOnValueChangedListener((picker, oldVal, newVal) -> fillDay(yearWheel.getValue(), newVal,
                resetWhenLinkage ? 1 : dayWheel.getValue()));
        setRange(DateEntity.target(1900, 1, 1), DateEntity.target(2100, 12, 31), DateEntity.today());
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        // 只能滚动选择，不弹键盘
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setDateMode(int dateMode) {
        yearWheel.setVisibility(dateMode == MODE_MONTH_DAY ? GONE : VISIBLE);
        dayWheel.setVisibility(dateMode == MODE_YEAR_MONTH ? GONE : VISIBLE);
    }

    public void setDateFormatter(UnitDateFormatter formatter) {
        dateFormatter = formatter;
        fill(yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
    }

    public void setRange(DateEntity startValue, DateEntity endValue, DateEntity defaultValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        fill(defaultValue.getYear(), defaultValue.getMonth(), defaultValue.getDay());
    }

    public void setCurtainEnabled(boolean enabled) {
        curtainEnabled = enabled;
        invalidate();
    }

    /**
     * Below API 29 this stub ignores the size, as NumberPicker has no divider-height setter there;
     * the library's own wheel view applies it on any API level.
     */
    public void setIndicatorSize(float size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
                wheel.setSelectionDividerHeight(Math.round(size));
            }
        }
    }

    /**
     * Below API 29 this stub ignores the text size, as NumberPicker has no setTextSize there; the
     * library's own wheel view applies it on any API level.
     */
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
                wheel.setTextSize(size);
            }
        }
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        // 选中行的数字由 NumberPicker 内部的 EditText 显示
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            for (int i = 0; i < wheel.getChildCount(); i++) {
                View child = wheel.getChildAt(i);
                if (child instanceof EditText) {
                    ((EditText) child).setTextColor(color);
                }
            }
        }
        invalidate();
    }

    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public int getSelectedYear() {
        return yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue();
    }

    public int getSelectedDay() {
        return dayWheel.getValue();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (curtainEnabled) {
            // NumberPicker 显示三行，选中的是中间一行
            curtainPaint.setColor(selectedTextColor);
            curtainPaint.setAlpha(0x22);
            canvas.drawRect(0, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, curtainPaint);
        }
    }

    // 按范围重建三个轮子并选中给定日期（超出范围的取最近的值）
    private void fill(int year, int month, int day) {
        year = clamp(year, startValue.getYear(), endValue.getYear());
        setWheel(yearWheel, startValue.getYear(), endValue.getYear(), year);
        fillMonth(year, month, day);
    }

    private void fillMonth(int year, int month, int day) {
        int minMonth = year == startValue.getYear() ? startValue.getMonth() : 1;
        int maxMonth = year == endValue.getYear() ? endValue.getMonth() : 12;
        month = clamp(month, minMonth, maxMonth);
        setWheel(monthWheel, minMonth, maxMonth, month);
        fillDay(year, month, day);
    }

    private void fillDay(int year, int month, int day) {
        int minDay = year == startValue.getYear() && month == startValue.getMonth() ? startValue.getDay() : 1;
        int maxDay = year == endValue.getYear() && month == endValue.getMonth()
                ? endValue.getDay() : daysOfMonth(year, month);
        day = clamp(day, minDay, maxDay);
        setWheel(dayWheel, minDay, maxDay, day);
    }

    private void setWheel(NumberPicker wheel, int min, int max, int value) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(wheel, min + i);
        }
        wheel.setDisplayedValues(labels);
        wheel.setValue(value);
        // 不循环滚动
        wheel.setWrapSelectorWheel(false);
    }

    private String label(NumberPicker wheel, int value) {
        if (dateFormatter == null) {
            return String.valueOf(value);
        }
        if (wheel == yearWheel) {
            return dateFormatter.formatYear(value);
        }
        if (wheel == monthWheel) {
            return dateFormatter.formatMonth(value);
        }
        return dateFormatter.formatDay(value);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int daysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
