/*
 * Byte-array helpers: concatenation in argument order through one ByteArrayOutputStream, and a
 * prefix test.
 */
package com.fenrofen.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

public class ArraysUtil {

    /**
     * 按顺序拼接多个数组
     */
    public static byte[] concat(byte[]... arrays) {
        return concat(Arrays.asList(arrays));
    }

    public static byte[] concat(List<byte[]> arrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] array : arrays) {
            // A null element throws NullPointerException; no arrays give an empty result. Example:
            // {1,2} and {3} give {1,2,3}.
            out.write(array, 0, array.length);
        }
        return out.toByteArray();
    }

    /**
     * data 是否以 prefix 开头
     */
    public static boolean startWith(byte[] data, byte[] prefix) {
        // A prefix longer than data can't match, and an empty prefix always matches. Example: data
        // {1,2,3} with prefix {1,2} is true, with {2} false.
        if (data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}
