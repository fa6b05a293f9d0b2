/*
 * Sends only a device ID and the fence flag, without the outline that UpdateFenceRequest carries.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class UpdateFenceStatusRequest {

    @SerializedName("DeviceId")
    public String deviceId;
    @SerializedName("IsEnabled")
    public int isEnabled = 0;//电子围栏是否生效

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getIsEnabled() {
        return this.isEnabled;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Accepts any int; this method does not limit the flag to 0 and 1.
     */
    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }
}
