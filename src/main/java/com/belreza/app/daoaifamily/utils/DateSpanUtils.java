/*
 * Turns times into display text. convertToTimestamp parses a compact yyyyMMddHHmmss stamp;
 * getRelativeTime turns a millisecond time into just now, minutes ago, hours ago or a full date;
 * getBirthdaySpanNow turns a yyyy-MM-dd birthday into an age. All labels come from string
 * resources, and the age counts whole days with daysBetween against today's midnight.
 */
package com.belreza.app.daoaifamily.utils;

import com.belreza.app.daoaifamily.R;
import com.blankj.utilcode.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间间隔显示：消息的相对时间、宝宝年龄
 */
public class DateSpanUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * yyyyMMddHHmmss 转毫秒时间戳
     */
    public static long convertToTimestamp(String time) throws ParseException {
        // Parsed with the default time zone and locale; a string that does not match throws
        // ParseException to the caller.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(time).getTime();
    }

    /**
     * 刚刚 / N分钟前 / N小时前 / 日期
     */
    public static String getRelativeTime(long time) {
        // A time in the future gives a negative span, which shows as just now.
        long span = System.currentTimeMillis() - time;
        if (span < MINUTE) {
            return StringUtils.getString(R.string.label_time_just_now);
        }
        if (span < HOUR) {
            // The division truncates, so a span of 150000 ms shows as 2 minutes.
            return StringUtils.getString(R.string.label_time_minute_ago, (int) (span / MINUTE));
        }
        if (span < DAY) {
            return StringUtils.getString(R.string.label_time_hour_ago, (int) (span / HOUR));
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 宝宝年龄，生日格式 yyyy-MM-dd
     */
    public static String getBirthdaySpanNow(String birthday) {
        Calendar birth = Calendar.getInstance();
        try {
            // An unparsable birthday returns an empty string.
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar today = Calendar.getInstance();
        // Both ends are at midnight, so their difference is a whole number of days.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // A birthday after today gives a negative count and gets the same label as today.
        int days = daysBetween(birth, today);
        // 今天出生
        if (days <= 0) {
            return StringUtils.getString(R.string.label_birthday_span_now1);
        }
        // 不满一周：N天
        if (days < 7) {
            return StringUtils.getString(R.string.label_birthday_span_now2, days);
        }
        // Whole months lived, less one if this month's day hasn't reached the birth day: from
        // 2023-01-20 to 2023-03-10 gives 2, then 1.
        int months = (today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + today.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // 不满一个月：N周
        if (months < 1) {
            return StringUtils.getString(R.string.label_birthday_span_now3, days / 7);
        }
        // 不满一岁：N个月M天
        if (months < 12) {
            // Adds the whole months to the birthday and counts the days left: in the same example
            // 2023-02-20 to 2023-03-10 is 18 days, giving 1 month 18 days.
            Calendar monthDay = (Calendar) birth.clone();
            monthDay.add(Calendar.MONTH, months);
            int restDays = daysBetween(monthDay, today);
            String span = StringUtils.getString(R.string.label_birthday_span_now4, months);
            if (restDays > 0) {
                span += " " + StringUtils.getString(R.string.label_birthday_span_now7, restDays);
            }
            return span;
        }
        // N岁M个月
        String span = StringUtils.getString(R.string.label_birthday_span_now5, months / 12);
        if (months % 12 > 0) {
            span += " " + StringUtils.getString(R.string.label_birthday_span_now6, months % 12);
        }
        return span;
    }

    private static int daysBetween(Calendar from, Calendar to) {
        // It rounds rather than truncates, so a day that a daylight-saving change makes 23 or 25
        // hours long still counts as one.
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (double) DAY);
    }
}
