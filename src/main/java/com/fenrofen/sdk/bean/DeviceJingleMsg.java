/*
 * Holds two ids, an int message type, a string message id and a device-local time string as public
 * fields.
 */
package com.fenrofen.sdk.bean;

public class DeviceJingleMsg {
    public long deviceID;
    public long userID;
    public int msgType;
    public String msgID;
    public String devLocalTime;
}
