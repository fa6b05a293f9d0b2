/*
 * Holds a device's id as a long together with its name and icon strings; the class is
 * Serializable, and unset fields read as null, or as 0 for deviceId.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class ServiceDevice implements Serializable {

    private String deviceIcon;
    private long deviceId;
    private String deviceName;

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
