/*
 * Thin forwarder: encode and decode delegate unchanged to BaseUtils.
 */
package com.fenrofen.sdk.utils;

/**
 * Base64 编解码，同 BaseUtils
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return BaseUtils.encode(data);
    }

    public static byte[] decode(String data) {
        return BaseUtils.decode(data);
    }
}
