/*
 * Describes an available upgrade: a force flag, new version, description, link and integer status,
 * plus a second version and link pair named fourGMode and an app protocol version. Every field is
 * a plain value with a getter and setter. Nothing here compares versions or checks links, so
 * callers decide what the strings mean.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class DeviceUpgradeInfo implements Serializable {
    /**
     * Unset flags and status read as false and 0, and unset strings as null.
     */
    private boolean forceUpgrade;
    private String newVersion;
    private String upgradeDescription;
    private String upgradeUrl;
    /**
     * An int with no range check; any value passed to setUpgradeStatus is stored as is.
     */
    private int upgradeStatus;
    private String fourGModeUrl;
    private String fourGModeVersion;
    private String appProtocolVer;

    public String getAppProtocolVer() {
        return appProtocolVer;
    }

    public String getFourGModeUrl() {
        return fourGModeUrl;
    }

    public String getFourGModeVersion() {
        return fourGModeVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setAppProtocolVer(String appProtocolVer) {
        this.appProtocolVer = appProtocolVer;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setFourGModeUrl(String fourGModeUrl) {
        this.fourGModeUrl = fourGModeUrl;
    }

    public void setFourGModeVersion(String fourGModeVersion) {
        this.fourGModeVersion = fourGModeVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }
}
