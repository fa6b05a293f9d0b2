/*
 * Holds a device id, two maps from string keys to integers and a separate int closePush. Both maps
 * start as empty HashMaps and are stored and returned by reference, so entries put through a
 * getter change this object. closePush and closePushMap are kept apart, and nothing here keeps
 * them in step.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DevicePartInfo implements Serializable{
    private String deviceId;
    private Map<String ,Integer> permissionMap = new HashMap<>();
    private Map<String ,Integer> closePushMap = new HashMap<>();
    private int closePush;

    public int getClosePush() {
        return closePush;
    }

    public Map<String, Integer> getClosePushMap() {
        return closePushMap;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Map<String, Integer> getPermissionMap() {
        return permissionMap;
    }

    public void setClosePush(int closePush) {
        this.closePush = closePush;
    }

    public void setClosePushMap(Map<String, Integer> closePushMap) {
        this.closePushMap = closePushMap;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPermissionMap(Map<String, Integer> permissionMap) {
        this.permissionMap = permissionMap;
    }
}
