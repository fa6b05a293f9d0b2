/*
 * Forwards the v, i, w and e levels with tag and message to the same-named OkLogger methods.
 */
package com.fenrofen.sdk.utils;

/**
 * SDK 日志，统一走 OkLogger 的开关
 */
public class Logger {

    public static void v(String tag, String msg) {
        OkLogger.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        OkLogger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        OkLogger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        OkLogger.e(tag, msg);
    }
}
