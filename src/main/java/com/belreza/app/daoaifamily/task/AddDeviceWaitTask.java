/*
 * Runs a one-minute countdown on the main thread by reposting tickRunnable every second. Each tick
 * reports the remaining milliseconds and asks the listener to check; the tick after the count
 * reaches zero reports 0, calls finish and stops reposting. start resets the count, and stop only
 * removes pending ticks.
 */
package com.belreza.app.daoaifamily.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belreza.app.daoaifamily.BelreZaApplication;

/**
 * 添加设备等待倒计时（主线程）：每秒回调剩余毫秒数和 check()，倒计时结束回调 finish()（超时）
 */
public class AddDeviceWaitTask {

    // 等待总时长 1分钟
    public static final long TOTAL_TIME = 60 * 1000L;
    // 间隔 1秒
    public static final long INTERVAL = 1000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public AddDeviceWaitTaskListener listener;
    public long remaining;

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: start sets 60000, so ticks report 60000, 59000 … 1000 (60 checks), then the
            // 61st tick sees 0, reports countdown(0) and finish, and does not repost.
            if (remaining <= 0) {
                Log.i(BelreZaApplication.LOG_TAG, "AddDeviceWaitTask:timeout");
                if (listener != null) {
                    listener.countdown(0);
                    listener.finish();
                }
                return;
            }
            // With no listener the countdown still runs and ends; only the callbacks are skipped.
            if (listener != null) {
                listener.countdown(remaining);
                listener.check();
            }
            remaining -= INTERVAL;
            handler.postDelayed(this, INTERVAL);
        }
    };

    public void setAddDeviceWaitTaskListener(AddDeviceWaitTaskListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Removing first means a second start restarts from a full minute instead of running two
        // tick chains.
        handler.removeCallbacks(tickRunnable);
        remaining = TOTAL_TIME;
        handler.post(tickRunnable);
    }

    /**
     * remaining is left as it was and no callback fires on stop.
     */
    public void stop() {
        handler.removeCallbacks(tickRunnable);
    }

    public interface AddDeviceWaitTaskListener {

        // 剩余时间（毫秒）
        void countdown(long remaining);

        // 等待超时
        void finish();

        // 每秒检查一次
        void check();
    }
}
