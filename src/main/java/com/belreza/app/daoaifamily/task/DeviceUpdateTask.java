/*
 * Polls firmware-update status by calling the listener's check every five seconds on the main
 * thread, and stops by itself after MAX_COUNT calls. Progress lives in count, which start resets.
 */
package com.belreza.app.daoaifamily.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belreza.app.daoaifamily.BelreZaApplication;

/**
 * 固件升级状态轮询（主线程）：每5秒回调一次 check()，最多检查 MAX_COUNT 次后自动结束
 */
public class DeviceUpdateTask {

    // 检查间隔 5秒
    public static final long INTERVAL = 5 * 1000L;
    // 最多检查次数（共3分钟）
    public static final int MAX_COUNT = 36;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public DeviceUpdateWaitTaskListener listener;
    public int count;

    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Counting before the check means the first call sees count 1 and the 36th call, 180
            // seconds after start, is the last; that call does not repost.
            count++;
            if (listener != null) {
                listener.check();
            }
            if (count < MAX_COUNT) {
                handler.postDelayed(this, INTERVAL);
            } else {
                Log.i(BelreZaApplication.LOG_TAG, "DeviceUpdateTask:end: count =" + count);
            }
        }
    };

    public void setDeviceUpdateWaitTaskListener(DeviceUpdateWaitTaskListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Clears any pending check so a restart runs one fresh chain of 36.
        handler.removeCallbacks(checkRunnable);
        count = 0;
        // 设备开始升级后先等待一个间隔再检查
        handler.postDelayed(checkRunnable, INTERVAL);
    }

    public interface DeviceUpdateWaitTaskListener {

        // 检查升级状态
        void check();
    }
}
