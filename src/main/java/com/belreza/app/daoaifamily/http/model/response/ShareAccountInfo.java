/*
 * Holds the account details of a sharing user, nested inside BabyFamilyItemResponse and read by
 * Gson from its ShareAccountInfo object.
 */
package com.belreza.app.daoaifamily.http.model.response;

import com.google.gson.annotations.SerializedName;

public class ShareAccountInfo {

    /**
     * Unlike the other response types, these keys start in lowercase, so incoming JSON must match
     * that exact case to be read.
     */
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("userAccount")
    public String userAccount;
    @SerializedName("emailCode")
    public String emailCode;
    @SerializedName("phoneCode")
    public String phoneCode;
    /**
     * The JSON key is userID while the field is userId. Only the annotation string decides which
     * key is read.
     */
    @SerializedName("userID")
    public String userId;

    public String getEmailCode() {
        return this.emailCode;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getPhoneCode() {
        return this.phoneCode;
    }

    public String getUserAccount() {
        return this.userAccount;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setEmailCode(String emailCode) {
        this.emailCode = emailCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
