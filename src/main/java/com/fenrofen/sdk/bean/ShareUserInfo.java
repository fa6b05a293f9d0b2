/*
 * Describes one user a device is shared with: a numeric user ID, share status, name, icon, account
 * and an int access value, all set and read directly.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class ShareUserInfo implements Serializable {

    /**
     * A primitive long, so it reads 0 until set, since a primitive cannot be null.
     */
    private long shareUserID;
    private String shareStatus;
    private String userName;
    private String userIcon;
    /**
     * Stored as given; this class fixes no meaning or range for the int.
     */
    private int shareAccessSign;

    public String getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public int getShareAccessSign() {
        return shareAccessSign;
    }

    public void setShareAccessSign(int shareAccessSign) {
        this.shareAccessSign = shareAccessSign;
    }

    public long getShareUserID() {
        return shareUserID;
    }

    public void setShareUserID(long shareUserID) {
        this.shareUserID = shareUserID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    private String userAccount;
}
