/*
 * Carries a device's message state along with its id, UUID, name, icon, channel, account and
 * snNum, each behind a plain getter and setter. No method derives one flag from another, so
 * hasMessage, bHasMsg, hasMessageFlag and bSysmsg change only through their own setters and can
 * disagree unless callers set them together. Instances can go through Java serialization under the
 * fixed serialVersionUID.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class DeviceMessageStatus implements Serializable {
    /**
     * Fixed at 1 so serialized instances stay readable after compatible field changes; changing it
     * makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;
    private long deviceID;
    private int evt;
    private boolean hasMessage;
    private int delMsgFlag;
    private String hasMessageFlag;
    /**
     * deviceName, deviceIcon and userAccount start as empty strings and channel as 0, while
     * deviceUUID, snNum and hasMessageFlag start null.
     */
    private String deviceName = "";
    private String deviceUUID;
    private String deviceIcon = "";
    private int channel = 0;
    private String userAccount = "";
    private boolean bHasMsg;
    private boolean bSysmsg;
    private String snNum;

    public int getChannel() {
        return channel;
    }

    public int getDelMsgFlag() {
        return delMsgFlag;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public int getEvt() {
        return evt;
    }

    public String getHasMessageFlag() {
        return hasMessageFlag;
    }

    public String getSnNum() {
        return snNum;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public boolean isHasMessage() {
        return hasMessage;
    }

    /**
     * Accessors for bSysmsg drop the b prefix, while those for bHasMsg keep it as isbHasMsg and
     * setbHasMsg.
     */
    public boolean isSysmsg() {
        return bSysmsg;
    }

    public boolean isbHasMsg() {
        return bHasMsg;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDelMsgFlag(int delMsgFlag) {
        this.delMsgFlag = delMsgFlag;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setEvt(int evt) {
        this.evt = evt;
    }

    public void setHasMessage(boolean hasMessage) {
        this.hasMessage = hasMessage;
    }

    public void setHasMessageFlag(String hasMessageFlag) {
        this.hasMessageFlag = hasMessageFlag;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public void setSysmsg(boolean sysmsg) {
        bSysmsg = sysmsg;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setbHasMsg(boolean bHasMsg) {
        this.bHasMsg = bHasMsg;
    }
}
