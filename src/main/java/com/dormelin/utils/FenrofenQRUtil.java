package com.dormelin.utils;

import androidx.annotation.Nullable;

/**
 * 二维码 加解密工具类
 */
public class FenrofenQRUtil {

    /**
     * 加密
     * @param wifiJson ： wifi 账号密码 json 数据
     */
    @Nullable
    public static native byte[] encryptQR(String wifiJson);

    /**
     * 解密
     * @param src ： 二维码 数据
     */
    @Nullable
    public static native byte[] decodeQR(byte[] src);

    // Loads the 'mrplayer' library on class initialization.
    static {
        // Both methods are @Nullable. Callers must handle a null result even after the library has
        // loaded.
        try {
            System.loadLibrary("mrplayer");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
