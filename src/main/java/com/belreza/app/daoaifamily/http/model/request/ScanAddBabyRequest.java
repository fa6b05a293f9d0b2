/*
 * Carries a baby ID, a user ID and a contact string as the JSON keys BabyId, UserId and Phone.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class ScanAddBabyRequest {

    @SerializedName("BabyId")
    public String babyId;
    @SerializedName("UserId")
    public String userId;
    @SerializedName("Phone")
    public String phone;//手机号或邮箱

    public String getBabyId() {
        return this.babyId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    /**
     * The value is sent under Phone whether it holds a number or an address, and the class has no
     * getter for it.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
