/*
 * Pairs a user ID with an event ID under the JSON keys UserId and EventId. Neither value is
 * checked here, and both stay null until their setters run.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class DeleteMessageRequest {

    @SerializedName("UserId")
    public String userId;
    @SerializedName("EventId")
    public String eventId;

    public String getEventId() {
        return this.eventId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
