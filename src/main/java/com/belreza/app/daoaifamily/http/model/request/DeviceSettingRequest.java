/*
 * Carries only a device ID, written under the key DeviceId; it stays null until setDeviceId is
 * called.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class DeviceSettingRequest {

    @SerializedName("DeviceId")
    public String deviceId;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
