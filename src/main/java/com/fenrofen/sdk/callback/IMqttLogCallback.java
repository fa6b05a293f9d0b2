/*
 * Reports MQTT connection events (start, success, failure and loss), each tagged with the iotType.
 */
package com.fenrofen.sdk.callback;

public interface IMqttLogCallback {
    void startConnect(String clientId, String iotToken, int iotType);

    void connectSuccess(String token, int iotType);

    void connectFailed(String token, String msg, int iotType);

    void connectionLost(String msg, int iotType);
}
