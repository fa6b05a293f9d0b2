/*
 * Carries one device's status as five strings: sn, uuid, ip, model and tp.
 */
package com.fenrofen.sdk.bean;

public class FenrofenDeviceStatusInfo {

    /**
     * No field has a default, so each getter returns null until its setter is called, and setters
     * store any value unchecked.
     */
    private String sn;
    private String uuid;
    private String ip;
    private String model;
    private String tp;

    public String getIp() {
        return ip;
    }

    public String getModel() {
        return model;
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

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(String model) {
        this.model = model;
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

}
