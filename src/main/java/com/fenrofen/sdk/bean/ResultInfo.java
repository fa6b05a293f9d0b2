/*
 * Holds a result record whose deviceID, leastTime and msgID are longs that default to 0 and whose
 * resultCode and description are Strings; OrderInfo keeps deviceID as a String instead, so moving
 * an id between the two needs parsing.
 */
package com.fenrofen.sdk.bean;

public class ResultInfo {

    private String description;
    private long deviceID;
    private long leastTime;
    private long msgID;
    private String resultCode;

    public String getDescription() {
        return description;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public long getLeastTime() {
        return leastTime;
    }

    public long getMsgID() {
        return msgID;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public void setLeastTime(long leastTime) {
        this.leastTime = leastTime;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
