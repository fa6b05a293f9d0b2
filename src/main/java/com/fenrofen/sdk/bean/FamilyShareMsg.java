/*
 * Carries one family-share message whose public fields Gson maps to the quoted JSON keys, with
 * homeName filling familyName.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class FamilyShareMsg {
    @SerializedName("date")
    public long date;
    @SerializedName("receiver")
    public long receiver;
    @SerializedName("msgType")
    public int msgType;
    @SerializedName("receiverName")
    public String receiverName;
    @SerializedName("inviterName")
    public String inviterName;
    @SerializedName("msgID")
    public String msgID;
    @SerializedName("inviter")
    public long inviter;
    @SerializedName("dealFlag")
    public int dealFlag;

    @SerializedName("homeName")
    public String familyName;


    /**
     * No SerializedName on these two, so Gson uses the field names direction and otherName as
     * keys.
     */
    public int direction;
    public String otherName;
}
