/*
 * Robolectric tests that fix the exact results of RegularUtils, DateSpanUtils and SizeFormatUtils.
 * Each test passes fixed or clock-relative inputs and compares a boolean or the exact English
 * display text, so a changed threshold or wording in those utilities makes a test here fail.
 */
package com.belreza.app.daoaifamily.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The input checks of the login and profile screens, and the time and size texts the screens show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RulesTest {

    /**
     * Returns the yyyy-MM-dd date that lies the given years, then months, then days before the
     * current clock, so the birthday cases hold on any day the tests run. Locale.US keeps the
     * digits ASCII. Calendar clamps the day when a month is taken from a 31st into a shorter
     * month.
     */
    private static String daysAgo(int years, int months, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.MONTH, -months);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void accountChecks() {
        assertTrue(RegularUtils.isMobile("13800138000"));
        assertFalse(RegularUtils.isMobile("1380013800"));
        assertFalse(RegularUtils.isMobile("parent@example.com"));
        assertTrue(RegularUtils.isEmail("parent@example.com"));
        assertFalse(RegularUtils.isEmail("parent@example"));
        assertFalse(RegularUtils.isEmail("13800138000"));
    }

    @Test
    public void babyAge() {
        assertEquals("Born today", DateSpanUtils.getBirthdaySpanNow(daysAgo(0, 0, 0)));
        assertEquals("3 days old", DateSpanUtils.getBirthdaySpanNow(daysAgo(0, 0, 3)));
        // The expected text counts complete weeks: 15 days hold two of them.
        assertEquals("2 weeks old", DateSpanUtils.getBirthdaySpanNow(daysAgo(0, 0, 15)));
        assertEquals("3 months old", DateSpanUtils.getBirthdaySpanNow(daysAgo(0, 3, 0)));
        assertEquals("2 years old 2 months", DateSpanUtils.getBirthdaySpanNow(daysAgo(2, 2, 0)));
        // Text that is not a date is expected to give an empty string, not an exception.
        assertEquals("", DateSpanUtils.getBirthdaySpanNow("not a date"));
    }

    @Test
    public void messageTime() throws Exception {
        long now = System.currentTimeMillis();
        assertEquals("Just now", DateSpanUtils.getRelativeTime(now - 10_000));
        // The extra second keeps each age past the exact five-minute or three-hour mark, so the
        // expected text does not depend on how a boundary is rounded.
        assertEquals("5 minutes ago", DateSpanUtils.getRelativeTime(now - 5 * 60_000 - 1000));
        assertEquals("3 hours ago", DateSpanUtils.getRelativeTime(now - 3 * 3_600_000 - 1000));
        // A fourteen-digit yyyyMMddHHmmss stamp. A time this old is expected back as an absolute
        // date and minute, without the seconds.
        long t = DateSpanUtils.convertToTimestamp("20250101083005");
        assertEquals("2025-01-01 08:30", DateSpanUtils.getRelativeTime(t));
    }

    @Test
    public void cacheSize() {
        // 1536 bytes is 1.5 × 1024, expected as 1.50 with two decimals and KB. 512 stays under
        // 1024 and keeps plain bytes with no decimals.
        SizeFormatUtils.FileSize size = SizeFormatUtils.formatFileSize(1536);
        assertEquals("1.50KB", size.mSize + size.mUnit.mShortValue);
        size = SizeFormatUtils.formatFileSize(512);
        assertEquals("512B", size.mSize + size.mUnit.mShortValue);
    }
}
