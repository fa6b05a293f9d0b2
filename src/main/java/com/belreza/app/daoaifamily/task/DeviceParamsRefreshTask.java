/*
 * Polls device parameters every five seconds on the main thread and hands each result to one
 * listener, with null for any reply whose code is not "200". The running flag links start and stop
 * to the asynchronous replies.
 */
package com.belreza.app.daoaifamily.task;

import android.os.Handler;
import android.os.Looper;

import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.fenrofen.sdk.bean.DeviceParams;
import com.pelsalio.sdk.base.http.MBaseICallback;

/**
 * 设备参数定时刷新（主线程）：每5秒获取一次设备参数（温度、湿度、wifi强度等），失败时回调 null
 */
public class DeviceParamsRefreshTask {

    // 刷新间隔 5秒
    public static final long INTERVAL = 5 * 1000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public OnDeviceParamsRefreshListener listener;
    /**
     * Read inside each reply callback; stop clears it so that replies still in flight are dropped.
     */
    public boolean running = false;

    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            CameraDeviceHandler.getInstance().getDeviceParams(new MBaseICallback<DeviceParams>() {
                @Override
                public void onCallback(String code, String msg, DeviceParams deviceParams) {
                    // 已停止则不再回调
                    if (!running || listener == null) {
                        // Replies that arrive after stop, or while no listener is set, end here;
                        // removeCallbacks cannot recall a request already sent.
                        return;
                    }
                    // Any code other than the exact string "200" counts as failure, even if
                    // deviceParams is set.
                    listener.refresh("200".equals(code) ? deviceParams : null);
                }
            });
            // The next request is scheduled without waiting for this reply, so a slow reply can
            // overlap the following request.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public void setListener(OnDeviceParamsRefreshListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(refreshRunnable);
        running = true;
        handler.post(refreshRunnable);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(refreshRunnable);
    }

    public interface OnDeviceParamsRefreshListener {

        // 设备参数，获取失败时为 null
        void refresh(DeviceParams params);
    }
}
