/*
 * Click listener that drops repeat clicks arriving within 500 ms of the last accepted one and
 * forwards the rest to onMultiClick.
 */
package com.pelsalio.sdk.base.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class MBaseOnClickListener implements View.OnClickListener {
    /**
     * 两次点击的最小间隔(ms)，间隔内的重复点击被忽略
     */
    public static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starting one interval in the past lets the very first click through.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
