/*
 * Describes one member entry: account, id, nickname, image link, an int isMaster, a message id and
 * an int join status, each behind a plain getter and setter; instances can go through Java
 * serialization.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class FamilyMember implements Serializable {

    private String userAccount;
    private String userId;
    private String nickName;
    private String imageUrl;
    /**
     * An int, not a boolean; nothing here limits it to particular values.
     */
    private int isMaster;
    private String msgId;
    private int joinStatus;


    /**
     * Leaves all strings null and both ints 0.
     */
    public FamilyMember() {
    }

    /**
     * Fills four fields; userId and msgId stay null and joinStatus stays 0, so they must be set
     * separately.
     */
    public FamilyMember(String userAccount, String nickName, String imageUrl, int isMaster) {
        this.userAccount = userAccount;
        this.nickName = nickName;
        this.imageUrl = imageUrl;
        this.isMaster = isMaster;
    }



    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsMaster() {
        return isMaster;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
