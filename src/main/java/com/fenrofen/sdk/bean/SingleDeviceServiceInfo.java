/*
 * Pairs one device's ID, name and icon with an end time, each held in a field with a direct getter
 * and setter.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class SingleDeviceServiceInfo implements Serializable {
    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    private long deviceId;
    private String deviceName;
    private String deviceIcon;
    /**
     * endTime is a long whose unit and epoch are not fixed here; it reads 0 until set.
     */
    private long endTime;

}
