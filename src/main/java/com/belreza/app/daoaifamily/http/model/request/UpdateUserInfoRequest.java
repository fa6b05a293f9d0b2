/*
 * Sends a user ID and a nickname under UserId and Name. Only the user ID has a getter, and both
 * values stay null until set.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class UpdateUserInfoRequest {

    @SerializedName("UserId")
    public String userId;
    @SerializedName("Name")
    public String name;//昵称

    public String getUserId() {
        return this.userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
