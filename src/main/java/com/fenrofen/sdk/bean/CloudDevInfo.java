/*
 * Serializable holder of a cloud device's id, name and icon. All three are set together by the
 * only constructor and can be changed afterward through setters.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class CloudDevInfo implements Serializable {
    private long   deviceId;
    private String deviceName;
    private String deviceIcon;

    /**
     * Declaring this constructor removes the implicit no-arg one, so every instance needs all
     * three values up front. The two Strings may still be null.
     */
    public CloudDevInfo(long deviceId, String deviceName, String deviceIcon) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceIcon = deviceIcon;
    }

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
