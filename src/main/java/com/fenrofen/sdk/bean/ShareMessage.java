/*
 * Holds one share message as five strings (ID, time, state, sharer name and device name), each
 * exposed through a plain getter and setter with no parsing or checks.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class ShareMessage implements Serializable {

    private String msgID;  //分享信息ID
    /**
     * The time is a String, not a Date, so sorting or comparing messages by time needs callers to
     * parse it; string order need not match time order.
     */
    private String date;   //时间
    private String state;  //状态
    private String shareName;//分享人名称
    private String deviceName;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }


    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
