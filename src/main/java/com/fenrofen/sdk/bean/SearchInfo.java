/*
 * Holds one device found by a search: name, ip, mac, model, sn, uuid, version, license and other
 * details, each kept as the String it was set with, plus a capability String and an isAdded flag.
 * It is Serializable and does no parsing or checking, so whoever reads a value such as ip or
 * version must validate it.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class SearchInfo implements Serializable {

    /**
     * autobind is a String, not a boolean, so any test of it compares text.
     */
    private String autobind;
    private String deviceName;
    private String ip;
    private String licenseId;
    private String mac;
    private String model;
    private String produceAuth;
    private String sn;
    private String tp;
    private String uuid;
    private String version;

    private String capability;
    /**
     * The only non-String field; it defaults to false, is read through isAdded() and is written
     * through setAdded().
     */
    private boolean isAdded;

    public String getAutobind() {
        return autobind;
    }

    public String getCapability() {
        return capability;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIp() {
        return ip;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getProduceAuth() {
        return produceAuth;
    }

    public String getSn() {
        return sn;
    }

    public String getTp() {
        return tp;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setAutobind(String autobind) {
        this.autobind = autobind;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProduceAuth(String produceAuth) {
        this.produceAuth = produceAuth;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
