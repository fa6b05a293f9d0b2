/*
 * Sends a baby ID and an integer Status; no user ID is included in this body.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class ShareBabyConfirmRequest {

    @SerializedName("BabyId")
    public String babyId;
    /**
     * Defaults to 0 and has no getter; the code gives no meaning for its values.
     */
    @SerializedName("Status")
    public int status;

    public String getBabyId() {
        return this.babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
