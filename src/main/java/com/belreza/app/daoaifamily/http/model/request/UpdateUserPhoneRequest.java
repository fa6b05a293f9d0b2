/*
 * Sends a user ID, a phone number and a verification code under UserId, Phone and VerifyCode. It
 * matches UpdateUserEmailRequest field for field, except that the contact key is Phone instead of
 * Email.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class UpdateUserPhoneRequest {

    @SerializedName("UserId")
    public String userId;
    @SerializedName("Phone")
    public String phone;
    @SerializedName("VerifyCode")
    public String verifyCode;

    public String getUserId() {
        return this.userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
