/*
 * Holds a chime device's configuration and account values as plain fields on top of
 * BaseDeviceInfo, with a getter and setter per field and no other logic. The mac accessors
 * override the base class's pair and use the mac field declared in this class. A value set through
 * this type is therefore what getMac returns here.
 */
package com.fenrofen.sdk.bean;

public class ChimeInfo extends BaseDeviceInfo {
    private String        deviceP2P;
    private String        deviceVersionID;
    private String        firmID;
    private String        mac;
    private String        p2pInitApp;
    private String        region;
    private String        timeZone;
    private String        timeZone2;
    private String        updatePersion;
    /**
     * Read through isUpdateVersion rather than a get-prefixed getter, while every other field here
     * uses get.
     */
    private boolean       updateVersion;
    private long          userID;
    private String        wifiName;
    private String        wifiPwd;

    public String getDeviceP2P() {
        return deviceP2P;
    }

    public String getDeviceVersionID() {
        return deviceVersionID;
    }

    public String getFirmID() {
        return firmID;
    }

    /**
     * Returns the mac field declared in this class. No base-class field or method is read, since
     * super.getMac is not called.
     */
    @Override
    public String getMac() {
        return mac;
    }

    public String getP2pInitApp() {
        return p2pInitApp;
    }

    public String getRegion() {
        return region;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeZone2() {
        return timeZone2;
    }

    public String getUpdatePersion() {
        return updatePersion;
    }

    public long getUserID() {
        return userID;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public boolean isUpdateVersion() {
        return updateVersion;
    }

    public void setDeviceP2P(String deviceP2P) {
        this.deviceP2P = deviceP2P;
    }

    public void setDeviceVersionID(String deviceVersionID) {
        this.deviceVersionID = deviceVersionID;
    }

    public void setFirmID(String firmID) {
        this.firmID = firmID;
    }

    /**
     * Writes only the mac field declared in this class. Nothing is passed on to the base class,
     * since super.setMac is not called.
     */
    @Override
    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setP2pInitApp(String p2pInitApp) {
        this.p2pInitApp = p2pInitApp;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZone2(String timeZone2) {
        this.timeZone2 = timeZone2;
    }

    public void setUpdatePersion(String updatePersion) {
        this.updatePersion = updatePersion;
    }

    public void setUpdateVersion(boolean updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }
}
