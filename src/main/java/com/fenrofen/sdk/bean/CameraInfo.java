/*
 * Adds a message id, a relay license id, a friend flag and three NVR channel ints to
 * BaseDeviceInfo, each as a plain get/set pair with no checks.
 */
package com.fenrofen.sdk.bean;

public class CameraInfo extends BaseDeviceInfo implements Cloneable {
    private long          msgID;
    private String        relayLicenseID;
    private boolean       asFriend;
    private int           nvrChannelId;
    private int           nvrChannelStatus;
    private int           nvrChannelType;

    /**
     * Object.clone makes a shallow copy, so the primitive fields are copied but relayLicenseID and
     * any inherited reference fields are shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public long getMsgID() {
        return msgID;
    }

    public int getNvrChannelId() {
        return nvrChannelId;
    }

    public int getNvrChannelStatus() {
        return nvrChannelStatus;
    }

    public int getNvrChannelType() {
        return nvrChannelType;
    }

    public String getRelayLicenseID() {
        return relayLicenseID;
    }

    public boolean isAsFriend() {
        return asFriend;
    }

    public void setAsFriend(boolean asFriend) {
        this.asFriend = asFriend;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public void setNvrChannelId(int nvrChannelId) {
        this.nvrChannelId = nvrChannelId;
    }

    public void setNvrChannelStatus(int nvrChannelStatus) {
        this.nvrChannelStatus = nvrChannelStatus;
    }

    public void setNvrChannelType(int nvrChannelType) {
        this.nvrChannelType = nvrChannelType;
    }

    public void setRelayLicenseID(String relayLicenseID) {
        this.relayLicenseID = relayLicenseID;
    }
}
