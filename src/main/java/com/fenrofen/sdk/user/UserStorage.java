/*
 * Persistence contract for the user info and three related beans (MQTT, Fenrofen IoT, MQTT IoT):
 * each has a load method and a store method returning boolean, and remove takes no arguments.
 */
package com.fenrofen.sdk.user;

import com.fenrofen.sdk.bean.FenrofenIotInfo;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;

public interface UserStorage {
    UserInfo load();

    boolean store(UserInfo info);

    boolean remove();

    MqttInfo loadMqtt();

    boolean storeMqtt(MqttInfo mqttInfo);

    FenrofenIotInfo loadFenrofenIot();

    boolean storeFenrofenIot(FenrofenIotInfo fenrofenIotInfo);

    MqttIotInfo loadMqttIot();

    boolean storeMqttIot(MqttIotInfo mqttIotInfo);
}
