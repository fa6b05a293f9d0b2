/*
 * Exposes native encryption and decoding of byte arrays from the mrplayer library; either result
 * may be null.
 */
package com.dormelin.utils;

import androidx.annotation.Nullable;

/**
 * Ble 工具类
 */
public class FenrofenBleUtil {

    /**
     * 加密
     */
    @Nullable
    public static native byte[] encrypt(byte[] src);

    /**
     * 解密
     */
    @Nullable
    public static native byte[] decode(byte[] src);

    static {
        System.loadLibrary("mrplayer");
    }
}
