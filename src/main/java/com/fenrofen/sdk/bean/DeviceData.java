/*
 * Groups a sub-name and an integer type with a list of Devices entries; the list is stored and
 * returned by reference and stays null until setDevices is called.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class DeviceData {
    private String deviceSubName;
    private int deviceType;
    private List<Devices> devices;

    public String getDeviceSubName() {
        return deviceSubName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public List<Devices> getDevices() {
        return devices;
    }

    public void setDeviceSubName(String deviceSubName) {
        this.deviceSubName = deviceSubName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDevices(List<Devices> devices) {
        this.devices = devices;
    }
}
