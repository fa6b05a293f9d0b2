/*
 * Holds a device together with its newest message, read by Gson from the keys named in each
 * SerializedName annotation. deviceTypeID and imageAlertType are Integer, so they stay null when
 * their key is absent instead of reading as 0. isShare has no annotation, so Gson matches it by
 * its field name.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class DevicesWithNewestMsg {

    @SerializedName("deviceID")
    public long deviceID;
    @SerializedName("devLocalTime")
    public String devLocalTime;
    @SerializedName("evt")
    public int evt;
    @SerializedName("channel")
    public String channel;
    @SerializedName("deviceName")
    public String deviceName;
    @SerializedName("deviceUUID")
    public String deviceUUID;
    @SerializedName("callbackUser")
    public String callbackUser;
    @SerializedName("hasMsgFlag")
    public String hasMsgFlag;
    @SerializedName("snNum")
    public String snNum;
    @SerializedName("deviceTypeID")
    public Integer deviceTypeID;
    @SerializedName("deviceTypeName")
    public String deviceTypeName;
    @SerializedName("deviceImg")
    public String deviceImg;
    @SerializedName("imageAlertType")
    public Integer imageAlertType;
    public boolean isShare;
}
