/*
 * Callback set for an MQTT client: connection success, failure and loss, incoming messages with
 * topic, text payload and QoS, subscription results, and delivery completion, carrying the Paho
 * tokens where a method takes them.
 */
package com.fenrofen.sdk.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public interface MqttCallBack {
    void connectSuccess(IMqttToken asyncActionToken);

    void connectFailed(IMqttToken asyncActionToken, Throwable exception);

    void connectionLost(Throwable cause);

    void messageArrived(String topic, String message, int qos);

    void subscribeSuccess(IMqttToken token);

    void subscribeFailed(IMqttToken token, Throwable exception);

    void deliveryComplete(IMqttDeliveryToken token);
}
