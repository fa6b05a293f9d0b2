/*
 * Describes one device kind: name and link, protocol, model, integer and string type values, a
 * gateway type, config mode strings, a support5G flag, a list of Route entries and many image
 * links named for steps such as wake-up, power-on, reset, QR scanning and LED flashing. Accessors
 * are plain, and no value is checked or defaulted beyond Java's own null, 0 and false. toString is
 * the only method that combines fields, building a one-line text form.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class Devices {
    private String deviceUrl;
    private String deviceName;
    private String protocol;
    /**
     * Each image field holds one link string and is null until set; nothing here checks the format
     * or loads the image.
     */
    private String wakeUpImage;
    private String scanQrcodeImage;
    private String kindDeviceRelease;
    /**
     * Read through getSupport5G rather than an is-prefixed getter; false until set.
     */
    private boolean support5G;
    private String ledFlashSlowImage;
    private String powerOnImage;
    private String resetImage;
    /**
     * kindDeviceType, kindDeviceRelease and kindDeviceIcon are plain strings with no link to
     * deviceType or deviceName.
     */
    private String kindDeviceType;
    private String resetApImage;
    private String kindDeviceIcon;
    private String blueFlashImage;
    private String placeholderImage;
    private String ledFlashQuickImage;
    /**
     * configMode and configModeName are independent strings; setting one leaves the other
     * unchanged.
     */
    private String configMode;
    private String configModeName;
    private String gateWayType;
    private String model;
    /**
     * An int held apart from the string kindDeviceType; nothing converts between them.
     */
    private int deviceType;
    /**
     * Null until setRoute is called; the list is stored and returned by reference.
     */
    private List<Route> route;

    public String getBlueFlashImage() {
        return blueFlashImage;
    }

    public String getConfigMode() {
        return configMode;
    }

    public String getConfigModeName() {
        return configModeName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getGateWayType() {
        return gateWayType;
    }

    public String getKindDeviceIcon() {
        return kindDeviceIcon;
    }

    public String getKindDeviceRelease() {
        return kindDeviceRelease;
    }

    public String getKindDeviceType() {
        return kindDeviceType;
    }

    public String getLedFlashQuickImage() {
        return ledFlashQuickImage;
    }

    public String getLedFlashSlowImage() {
        return ledFlashSlowImage;
    }

    public String getModel() {
        return model;
    }

    public String getPlaceholderImage() {
        return placeholderImage;
    }

    public String getPowerOnImage() {
        return powerOnImage;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getResetApImage() {
        return resetApImage;
    }

    public String getResetImage() {
        return resetImage;
    }

    public List<Route> getRoute() {
        return route;
    }

    public String getScanQrcodeImage() {
        return scanQrcodeImage;
    }

    public boolean getSupport5G() {
        return support5G;
    }

    public String getWakeUpImage() {
        return wakeUpImage;
    }

    public void setBlueFlashImage(String blueFlashImage) {
        this.blueFlashImage = blueFlashImage;
    }

    public void setConfigMode(String configMode) {
        this.configMode = configMode;
    }

    public void setConfigModeName(String configModeName) {
        this.configModeName = configModeName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public void setGateWayType(String gateWayType) {
        this.gateWayType = gateWayType;
    }

    public void setKindDeviceIcon(String kindDeviceIcon) {
        this.kindDeviceIcon = kindDeviceIcon;
    }

    public void setKindDeviceRelease(String kindDeviceRelease) {
        this.kindDeviceRelease = kindDeviceRelease;
    }

    public void setKindDeviceType(String kindDeviceType) {
        this.kindDeviceType = kindDeviceType;
    }

    public void setLedFlashQuickImage(String ledFlashQuickImage) {
        this.ledFlashQuickImage = ledFlashQuickImage;
    }

    public void setLedFlashSlowImage(String ledFlashSlowImage) {
        this.ledFlashSlowImage = ledFlashSlowImage;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlaceholderImage(String placeholderImage) {
        this.placeholderImage = placeholderImage;
    }

    public void setPowerOnImage(String powerOnImage) {
        this.powerOnImage = powerOnImage;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setResetApImage(String resetApImage) {
        this.resetApImage = resetApImage;
    }

    public void setResetImage(String resetImage) {
        this.resetImage = resetImage;
    }

    public void setRoute(List<Route> route) {
        this.route = route;
    }

    public void setScanQrcodeImage(String scanQrcodeImage) {
        this.scanQrcodeImage = scanQrcodeImage;
    }

    public void setSupport5G(boolean support5G) {
        this.support5G = support5G;
    }

    public void setWakeUpImage(String wakeUpImage) {
        this.wakeUpImage = wakeUpImage;
    }

    /**
     * Lists the fields from deviceUrl through configModeName in declaration order, then route.
     * gateWayType, model and deviceType are left out of the text, so a new field appears only if
     * it is added here by hand.
     */
    @Override
    public String toString() {
        // String fields print inside single quotes, so a null one shows as 'null'. support5G
        // prints bare, and route prints through the list's own toString, or as null. For example,
        // with only deviceName set to Cam, the text starts Devices{deviceUrl='null',
        // deviceName='Cam', later has support5G=false and ends route=null}.
        return "Devices{" +
                "deviceUrl='" + deviceUrl + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", protocol='" + protocol + '\'' +
                ", wakeUpImage='" + wakeUpImage + '\'' +
                ", scanQrcodeImage='" + scanQrcodeImage + '\'' +
                ", kindDeviceRelease='" + kindDeviceRelease + '\'' +
                ", support5G=" + support5G +
                ", ledFlashSlowImage='" + ledFlashSlowImage + '\'' +
                ", powerOnImage='" + powerOnImage + '\'' +
                ", resetImage='" + resetImage + '\'' +
                ", kindDeviceType='" + kindDeviceType + '\'' +
                ", resetApImage='" + resetApImage + '\'' +
                ", kindDeviceIcon='" + kindDeviceIcon + '\'' +
                ", blueFlashImage='" + blueFlashImage + '\'' +
                ", placeholderImage='" + placeholderImage + '\'' +
                ", ledFlashQuickImage='" + ledFlashQuickImage + '\'' +
                ", configMode='" + configMode + '\'' +
                ", configModeName='" + configModeName + '\'' +
                ", route=" + route +
                '}';
    }
}
