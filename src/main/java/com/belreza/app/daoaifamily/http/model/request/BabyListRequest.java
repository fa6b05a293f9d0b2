/*
 * Carries only a user ID, which Gson writes under the key UserId, with a getter and a setter.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class BabyListRequest {

    @SerializedName("UserId")
    public String userId;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
