/*
 * Carries one device's name, icon, numeric ID and the list of users it is shared with, through
 * direct getters and setters that do no checks.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class ShareDeviceInfo implements Serializable {

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    private String deviceName;

    public List<String> getShareUserList() {
        return shareUserList;
    }

    public void setShareUserList(List<String> shareUserList) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getShareUserList; a null argument is kept as null.
        this.shareUserList = shareUserList;
    }

    private List<String> shareUserList;

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    private String deviceIcon;

    public long getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    private long deviceID;

}
