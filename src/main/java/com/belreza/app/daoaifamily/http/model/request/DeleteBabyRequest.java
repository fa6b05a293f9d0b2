/*
 * Pairs a user ID with a baby ID under the JSON keys UserId and BabyId. Both are plain strings
 * that stay null until set, and Gson sends them exactly as given.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class DeleteBabyRequest {

    @SerializedName("UserId")
    public String userId;
    @SerializedName("BabyId")
    public String babyId;

    public String getBabyId() {
        return this.babyId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
