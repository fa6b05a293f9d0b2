/*
 * Carries a phone number and a send flag under the keys Phone and IsSend.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class SendPhoneAuthCodeRequest {
    @SerializedName("Phone")
    public String phone;
    @SerializedName("IsSend")
    public boolean isSend = true;

    public String getPhone() {
        return phone;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSend(boolean send) {
        isSend = send;
    }
}
