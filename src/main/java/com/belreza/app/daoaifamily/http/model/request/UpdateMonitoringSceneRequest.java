/*
 * Sends a device ID, a scene name and an integer switch under the keys DeviceId, Name and
 * IsEnabled.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class UpdateMonitoringSceneRequest {

    @SerializedName("DeviceId")
    public String deviceId;
    @SerializedName("Name")
    public String name;
    @SerializedName("IsEnabled")
    public int isEnabled = 0;//监控场景开关

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The name and the switch have setters but no getters. The switch defaults to 0 and is always
     * written.
     */
    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }
}
