/*
 * Wraps android.util.Log behind one static on/off switch and one default tag, and every caller in
 * the process shares both. The single-argument methods forward to the tag versions with the
 * current default tag, and each tag version writes only while the switch is on.
 */
package com.fenrofen.sdk.utils;

import android.util.Log;

/**
 * 日志输出封装，统一控制日志开关和tag。
 */
public class OkLogger {

    private static boolean isLogEnable = true;//log日志输出开关
    public static String tag = "OkGo";//log日志开关的tag

    /**
     * 调试模式，会输出所有的日志，默认开启
     */
    public static void debug(boolean isDebug) {
        debug(tag, isDebug);
    }

    /**
     * 调试模式，会输出所有的日志，默认开启
     */
    public static void debug(String tag, boolean isDebug) {
        // Overwrites the shared default tag, so every later single-argument call logs under this
        // tag.
        OkLogger.tag = tag;
        OkLogger.isLogEnable = isDebug;
    }

    public static void v(String msg) {
        v(tag, msg);
    }

    public static void d(String msg) {
        d(tag, msg);
    }

    public static void i(String msg) {
        i(tag, msg);
    }

    public static void w(String msg) {
        w(tag, msg);
    }

    public static void e(String msg) {
        e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isLogEnable) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isLogEnable) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isLogEnable) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isLogEnable) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isLogEnable) Log.e(tag, msg);
    }

    /**
     * 输出异常信息
     */
    public static void e(Throwable e) {
        // Prints the stack trace to standard error rather than through Log.
        if (isLogEnable) e.printStackTrace();
    }

}
