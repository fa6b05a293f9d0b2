/*
 * Carries five int readings, wifi and 4G strength, light status, siren timeout and RGB light
 * status, as a Serializable bean with a getter and a setter for each.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class RefreshInfo implements Serializable {

    /**
     * Every field starts at -1 instead of 0, so a reading no setter has filled stays -1 and can be
     * told apart from a stored 0, as long as callers never store -1 themselves.
     */
    private int wifiStrength=-1;
    private int fourGStrength=-1;
    private int lightStatus=-1;
    private int sirenTimeout=-1;
    private int rgbLightStatus=-1;

    public int getFourGStrength() {
        return fourGStrength;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public int getRgbLightStatus() {
        return rgbLightStatus;
    }

    public int getSirenTimeout() {
        return sirenTimeout;
    }

    public int getWifiStrength() {
        return wifiStrength;
    }

    public void setFourGStrength(int fourGStrength) {
        this.fourGStrength = fourGStrength;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public void setRgbLightStatus(int rgbLightStatus) {
        this.rgbLightStatus = rgbLightStatus;
    }

    public void setSirenTimeout(int sirenTimeout) {
        this.sirenTimeout = sirenTimeout;
    }

    public void setWifiStrength(int wifiStrength) {
        this.wifiStrength = wifiStrength;
    }
}
