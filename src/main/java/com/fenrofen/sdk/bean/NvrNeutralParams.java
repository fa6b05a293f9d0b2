/*
 * Serializable set of NVR parameters: online time, QR-code token and key, platform code, device
 * model, maximum channel count, and lists of channels, disks and capability strings. The
 * constructor starts all three lists empty, so a freshly built instance returns empty lists rather
 * than null from their getters.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NvrNeutralParams implements Serializable {
    private long onlineTime;
    private String qrCodeToken;
    private String qrCodeKey;
    private String platformCode;
    private String deviceModel;
    private int maxChannelNumber;
    private List<NvrNeutralChannel> channels;
    private List<NvrNeutralDisk> disks;
    private List<String> caps;

    /**
     * The lists start as ArrayList so callers can add to getChannels(), getDisks() or getCaps()
     * directly. Calling a setter with null replaces the list, and that getter then returns null.
     */
    public NvrNeutralParams() {
        this.channels = new ArrayList<>();
        this.disks = new ArrayList<>();
        this.caps = new ArrayList<>();
    }

    public List<String> getCaps() {
        return caps;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it changes this object.
     * Likewise, each list setter keeps the caller's list rather than a copy.
     */
    public List<NvrNeutralChannel> getChannels() {
        return channels;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public List<NvrNeutralDisk> getDisks() {
        return disks;
    }

    public int getMaxChannelNumber() {
        return maxChannelNumber;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getQrCodeKey() {
        return qrCodeKey;
    }

    public String getQrCodeToken() {
        return qrCodeToken;
    }

    public void setCaps(List<String> caps) {
        this.caps = caps;
    }

    public void setChannels(List<NvrNeutralChannel> channels) {
        this.channels = channels;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDisks(List<NvrNeutralDisk> disks) {
        this.disks = disks;
    }

    public void setMaxChannelNumber(int maxChannelNumber) {
        this.maxChannelNumber = maxChannelNumber;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setQrCodeKey(String qrCodeKey) {
        this.qrCodeKey = qrCodeKey;
    }

    public void setQrCodeToken(String qrCodeToken) {
        this.qrCodeToken = qrCodeToken;
    }
}
