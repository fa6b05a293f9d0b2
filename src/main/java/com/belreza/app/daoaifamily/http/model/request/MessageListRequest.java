/*
 * Holds a user ID, a baby ID and a day string for the JSON keys UserId, BabyId and Date.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class MessageListRequest {

    @SerializedName("UserId")
    public String userId;
    @SerializedName("BabyId")
    public String babyId;
    @SerializedName("Date")
    public String date;//yyyyMMdd

    public String getBabyId() {
        return this.babyId;
    }

    public String getDate() {
        return this.date;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    /**
     * Stores the string as given. Nothing here checks it against the pattern noted on the field,
     * so a badly formatted day is sent unchanged.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
