/*
 * Keeps a doorbell call alive by re-sending the answer request for one device every five seconds
 * on the main thread until stop is called; the runnable reposts itself without waiting for the
 * reply.
 */
package com.belreza.app.daoaifamily.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.pelsalio.sdk.base.http.MBaseICallback;

/**
 * 门铃通话心跳（主线程）：通话接通后每5秒重发一次接听，保持云端的通话状态，挂断或退出页面时停止
 */
public class BellHeartBeatTask {

    // 心跳间隔 5秒
    public static final long INTERVAL = 5 * 1000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    // 通话中的设备ID
    public String deviceId;

    public final Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // 心跳只带设备ID：接听的消息ID已在首次接听时发送
            CameraDeviceHandler.getInstance().getCameraDeviceOperateHandler().bellCallAnswer(deviceId, "", new MBaseICallback<Void>() {
                @Override
                public void onCallback(String code, String msg, Void aVoid) {
                    // The result is only logged; a failed heartbeat neither stops the loop nor
                    // notifies anyone.
                    Log.i(BelreZaApplication.LOG_TAG, "BellHeartBeatTask:heartBeat: code=" + code + "-msg=" + msg);
                }
            });
            // Reposting right after sending, not inside the callback, keeps the period at five
            // seconds whatever the reply time.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public void start(String deviceId) {
        this.deviceId = deviceId;
        // Clearing pending posts first keeps a single heartbeat chain when start is called again,
        // for example with another device ID.
        handler.removeCallbacks(heartBeatRunnable);
        // 刚接听过，间隔后再发第一次心跳
        handler.postDelayed(heartBeatRunnable, INTERVAL);
    }

    public void stop() {
        handler.removeCallbacks(heartBeatRunnable);
    }
}
