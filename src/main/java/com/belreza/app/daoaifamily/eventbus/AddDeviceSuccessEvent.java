/*
 * Carries the ID of a newly added device. AddDeviceFinishFragment receives it as a sticky EventBus
 * event and searches the camera list for that ID.
 */
package com.belreza.app.daoaifamily.eventbus;

import com.google.gson.annotations.SerializedName;

public class AddDeviceSuccessEvent {
    /**
     * 添加设备成功的设备ID
     */
    @SerializedName("deviceId")
    public String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
