/*
 * Plain Serializable holder for values carried with an MQTT message: message id, sign id, IoT
 * type, source app, country code, a compat id and a long field, each with a getter and setter. A
 * small nested MsgItem type with public fields sits alongside it.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape. Changing the
 * fields changes that id and stops older serialized instances from being read back.
 */
public class MqttMsg implements Serializable {
    private String pfCompatId;
    private int userIotType;
    private long t;
    private int msgId;
    private String userCountryCode;
    private int iotSignId;
    private int userSourceApp;

    public int getIotSignId() {
        return iotSignId;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getPfCompatId() {
        return pfCompatId;
    }

    public long getT() {
        return t;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public int getUserIotType() {
        return userIotType;
    }

    public int getUserSourceApp() {
        return userSourceApp;
    }

    public void setIotSignId(int iotSignId) {
        this.iotSignId = iotSignId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setPfCompatId(String pfCompatId) {
        this.pfCompatId = pfCompatId;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public void setUserIotType(int userIotType) {
        this.userIotType = userIotType;
    }

    public void setUserSourceApp(int userSourceApp) {
        this.userSourceApp = userSourceApp;
    }

    /**
     * MsgItem is static and has only public fields with no accessors. isCheck starts false in each
     * new instance.
     */
    public static class MsgItem {
        public String id;
        public String name;
        public boolean isCheck;
    }
}
