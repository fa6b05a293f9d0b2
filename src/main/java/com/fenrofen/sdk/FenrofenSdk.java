/*
 * Keeps the single Application context the SDK reads and hands the app's push callback to the
 * shared MqttMessageHandler, so init must run before any code that needs the context, such as
 * FenrofenUser's preference storage.
 */
package com.fenrofen.sdk;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.fenrofen.sdk.callback.IMessageCallback;
import com.fenrofen.sdk.mqtt.MqttMessageCallback;
import com.fenrofen.sdk.mqtt.MqttMessageHandler;
import com.fenrofen.sdk.receiver.FenrofenReceiver;

/**
 * SDK 入口：保存应用上下文，把应用的推送回调交给 MqttMessageHandler
 */
public class FenrofenSdk {
    private static final FenrofenSdk instance = new FenrofenSdk();
    private Application application;

    public static FenrofenSdk getInstance() {
        return instance;
    }

    public static void init(Application application, MqttMessageCallback callback) {
        // This compares references: the first call always registers the receiver because the field
        // is still null, and a repeat init with the same Application skips registration, so
        // receivers do not pile up.
        if (instance.application != application) {
            // 网络变化时重连 IoT（连接广播只送达运行时注册的接收者）
            application.registerReceiver(new FenrofenReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        instance.application = application;
        MqttMessageHandler.getInstance().setMqttMessageCallback(callback);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * MQTT/IoT 推送消息的处理者
     */
    public IMessageCallback getCallback() {
        return MqttMessageHandler.getInstance();
    }
}
