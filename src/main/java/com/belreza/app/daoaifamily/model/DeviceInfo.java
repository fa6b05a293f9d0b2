/*
 * Plain holder for a newly bound device's id, name and info string; the fields are public, and the
 * name has a setter but no getter.
 */
package com.belreza.app.daoaifamily.model;

/**
 * 新绑定的设备：ID、名称及设备信息JSON
 */
public class DeviceInfo {
    public String deviceId;
    public String deviceName;
    public String deviceInfo;   // CameraInfo 转的 JSON

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
