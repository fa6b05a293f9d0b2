/*
 * Describes one user entry for sharing (ID, account, nickname, image URL and a share flag), each
 * read and written directly by its accessor.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class ShareFriendInfo implements Serializable {

    private String userId;
    private String userAccount;
    private String nickName;

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    /**
     * share is a primitive boolean, so a new object reads false until setShare is called; isShare
     * is its getter.
     */
    private boolean share;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String imageUrl;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
