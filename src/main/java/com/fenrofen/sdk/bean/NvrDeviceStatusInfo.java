/*
 * Serializable record of an NVR device's serial number, id, owner account, name and icons,
 * together with a delete-message flag and two int status codes. One code is for the device itself
 * and the other is for its add state. Each value has a getter and a setter.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class NvrDeviceStatusInfo implements Serializable {
    private String snNum;
    private String deviceID;
    private String userAccount;
    private String deviceIcon;
    private String deviceName;
    private int delMsgFlag;
    private String deviceIconGray;
    // 设备状态
    private int nvrStatus;
    // 添加设备的状态
    private int addStatus ;

    public int getAddStatus() {
        return addStatus;
    }

    public int getDelMsgFlag() {
        return delMsgFlag;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    /**
     * The deprecated gray accessors read and write deviceIcon, not deviceIconGray. For example,
     * setDeviceIconGray("b") makes both getDeviceIcon() and getDeviceIconGray() return "b".
     */
    @Deprecated
    public String getDeviceIconGray() {
        return deviceIcon;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getNvrStatus() {
        return nvrStatus;
    }

    public String getSnNum() {
        return snNum;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setAddStatus(int addStatus) {
        this.addStatus = addStatus;
    }

    public void setDelMsgFlag(int delMsgFlag) {
        this.delMsgFlag = delMsgFlag;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    @Deprecated
    public void setDeviceIconGray(String deviceIconGray) {
        this.deviceIcon = deviceIconGray;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setNvrStatus(int nvrStatus) {
        this.nvrStatus = nvrStatus;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
