package com.fenrofen.sdk;

import android.app.Application;

import com.fenrofen.sdk.callback.IMessageCallback;
import com.fenrofen.sdk.mqtt.MqttMessageCallback;
import com.fenrofen.sdk.mqtt.MqttMessageHandler;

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
