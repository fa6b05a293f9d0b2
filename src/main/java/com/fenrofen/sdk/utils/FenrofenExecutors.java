/*
 * Main-thread dispatch helper that hands the runnable to ThreadUtils.runOnUiThread.
 */
package com.fenrofen.sdk.utils;

import com.blankj.utilcode.util.ThreadUtils;

public class FenrofenExecutors {

    /**
     * 在主线程执行，已在主线程时直接执行
     */
    public static void runOnMainThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }
}
