/*
 * Login body with phone, email and SMS code fields. It has setters only and leaves the choice
 * between phone and email to the caller; any field not set stays null.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("Phone")
    public String phone;
    @SerializedName("Email")
    public String email;
    @SerializedName("SmsCode")
    public String smsCode;//验证码

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
