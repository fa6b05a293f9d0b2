/*
 * Sends a user ID, an email and a verification code under UserId, Email and VerifyCode. Only the
 * user ID can be read back through a getter, and each value stays null until its setter runs.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class UpdateUserEmailRequest {

    @SerializedName("UserId")
    public String userId;
    @SerializedName("Email")
    public String email;
    @SerializedName("VerifyCode")
    public String verifyCode;

    public String getUserId() {
        return this.userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
