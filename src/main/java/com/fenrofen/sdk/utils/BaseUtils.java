/*
 * Base64 helpers on Android's Base64 with NO_WRAP, so encoded output has no line breaks; decode
 * reports rejected input as null, and getDecodeString relies on that null to fall back.
 */
package com.fenrofen.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编解码
 */
public class BaseUtils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * @return 解码后的数据，不是 Base64 时返回 null
     */
    public static byte[] decode(String data) {
        try {
            return Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return 解码后的字符串，不是 Base64 时原样返回
     */
    public static String getDecodeString(String data) {
        byte[] bytes = decode(data);
        // Text that happens to be valid Base64 is decoded too, so some plain strings can come back
        // changed; input the decoder rejects is returned unchanged.
        return bytes == null ? data : new String(bytes, StandardCharsets.UTF_8);
    }
}
