/*
 * Describes one day in the message page's date strip: a yyyyMMdd date, a weekday label, a
 * day-of-month label and a selected flag. formatDisplayWeek turns a Monday-first weekday number
 * into the short weekday name of the current locale.
 */
package com.belreza.app.daoaifamily.model;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * 消息页的一天：日期、星期、几号
 */
public class WeekInfo {
    public String date;     // yyyyMMdd
    public String week;
    public String day;
    public boolean selected;

    /**
     * 星期简称，1=周一 ... 7=周日
     */
    public static String formatDisplayWeek(int week) {
        // Shifts the Monday-first number to Calendar's Sunday-first constants, which index the
        // 8-slot getShortWeekdays array: week 3 gives 4 (Calendar.WEDNESDAY), and week 7 gives
        // Calendar.SUNDAY (1).
        int calendarDay = week == 7 ? Calendar.SUNDAY : week + 1;
        return DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays()[calendarDay];
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
