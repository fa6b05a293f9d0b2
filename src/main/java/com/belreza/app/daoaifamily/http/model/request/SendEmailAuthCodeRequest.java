/*
 * Sends one email address under the key Email; the class has only a setter.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class SendEmailAuthCodeRequest {

    @SerializedName("Email")
    public String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
