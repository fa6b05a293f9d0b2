/*
 * Carries the device ID, device name and time of one push message; the public fields are filled
 * from JSON and the getters only read them back.
 */
package com.belreza.app.daoaifamily.model;

/**
 * 推送消息内容（由推送JSON解析）
 */
public class PushMessageDetailData {
    public String deviceID;
    public String deviceName;
    public String msgDate;      // yyyyMMddHHmmss

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMsgDate() {
        return msgDate;
    }
}
