/*
 * Holds one system message: IDs for the message, its type, the user, the owner and the device,
 * plus dates, account, nickname, delete state and count, device name and UUID, and an image URL.
 * Accessors read and write the fields directly. nickname has two getter/setter pairs, and isRead
 * is reached only through deprecated accessors. toString builds a one-line summary of the fields.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.Date;

public class SystemMessage implements Serializable{

    /**
     * With the value fixed, adding a field does not by itself stop older serialized instances from
     * being read back. Changing this number does, making them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    // 消息id
    private long msgID;
    // 消息类型ID
    private int msgTypeID;


    // 创建时间
    private Date createDate;
    // 更新时间
    private Date updateDate;
    // 消息人id
    private long userID;
    // 消息人账号
    private String userAccount;
    // 消息人昵称
    private String nickname;
    // 删除状态
    private String delState;
    // 删除类型
    private int delNum;
    // 主人id
    private long userIDS;
    private String deviceUUID;
    private long deviceID;
    private String deviceName;
    /**
     * isRead is deprecated, yet toString still prints it, so it shows as null unless set through
     * the deprecated setter.
     */
    @Deprecated
    private String isRead; //是否已读

    @Deprecated
    public String getIsRead() {
        return isRead;
    }

    @Deprecated
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * userIDS is a long separate from userID; both read 0 until set.
     */
    public long getUserIDS() {
        return userIDS;
    }

    public void setUserIDS(long userIDS) {
        this.userIDS = userIDS;
    }

    public long getMsgID() {
        return msgID;
    }

    public void setMsgID(long msgID) {
        this.msgID = msgID;
    }

    public int getMsgTypeID() {
        return msgTypeID;
    }

    public void setMsgTypeID(int msgTypeID) {
        this.msgTypeID = msgTypeID;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * getNickName/setNickName and getNickname/setNickname all use the same nickname field, so a
     * value set through either pair is returned by both.
     */
    @Deprecated
    public String getNickName() {
        return nickname;
    }

    @Deprecated
    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDelState() {
        return delState;
    }

    public void setDelState(String delState) {
        this.delState = delState;
    }

    public int getDelNum() {
        return delNum;
    }

    public void setDelNum(int delNum) {
        this.delNum = delNum;
    }


    /**
     * imageUrl is the only instance field that toString leaves out.
     */
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // The label reads MessageFriendDTO, not the class name. Date fields print through
        // Date.toString and a null field prints as null, so a fresh object shows msgID=0,
        // isRead=null, createDate=null.
        return "MessageFriendDTO [msgID=" + msgID + ", msgTypeID="
                + msgTypeID + ", isRead=" + isRead + ", createDate=" + createDate
                + ", updateDate=" + updateDate + ", userID=" + userID
                + ", userAccount=" + userAccount + ", nickName=" + nickname
                + ", delState=" + delState + ", delNum="
                + delNum + ", deviceID=" + deviceID + ", deviceName=" + deviceName + ", deviceUUID=" + deviceUUID + ", userIDS=" + userIDS + "]";
    }



}
