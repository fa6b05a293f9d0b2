/*
 * Converts a byte count into a display string plus unit, stepping up through KB, MB and GB by
 * factors of 1024.
 */
package com.belreza.app.daoaifamily.utils;

import java.util.Locale;

/**
 * 文件大小格式化，如 1.5MB
 */
public class SizeFormatUtils {

    public enum SizeUnit {
        B("B"),
        KB("KB"),
        MB("MB"),
        GB("GB");

        public final String mShortValue;

        SizeUnit(String shortValue) {
            this.mShortValue = shortValue;
        }
    }

    public static class FileSize {
        public String mSize;
        public SizeUnit mUnit;

        public FileSize(String size, SizeUnit unit) {
            this.mSize = size;
            this.mUnit = unit;
        }
    }

    public static FileSize formatFileSize(long bytes) {
        // Below 1024 the exact integer is kept: 512 gives "512" B.
        if (bytes < 1024L) {
            return new FileSize(String.valueOf(bytes), SizeUnit.B);
        }
        // Example: 1536 gives 1.5, shown as "1.50" KB; 1048576 gives 1024.0 KB, which passes the
        // next check and becomes "1.00" MB. GB is the largest unit, so larger sizes show values of
        // 1024 or more.
        double size = bytes / 1024.0;
        SizeUnit unit = SizeUnit.KB;
        if (size >= 1024) {
            size /= 1024;
            unit = SizeUnit.MB;
        }
        if (size >= 1024) {
            size /= 1024;
            unit = SizeUnit.GB;
        }
        // Locale.US fixes the decimal separator as "." whatever the device locale.
        return new FileSize(String.format(Locale.US, "%.2f", size), unit);
    }
}
