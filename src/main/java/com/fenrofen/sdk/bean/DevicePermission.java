/*
 * Pairs a device id with an integer permission. The SerializedName annotations tie the fields to
 * the deviceID and permission keys for Gson, and the no-argument constructor leaves them null and
 * 0.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class DevicePermission {

    @SerializedName("deviceID")
    public String deviceID;
    @SerializedName("permission")
    public int permission;

    public DevicePermission(String deviceID, int permission) {
        this.deviceID = deviceID;
        this.permission = permission;
    }

    public DevicePermission() {
    }
}
