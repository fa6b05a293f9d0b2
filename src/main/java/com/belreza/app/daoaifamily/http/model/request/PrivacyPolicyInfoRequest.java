/*
 * Sends one tag string under the key Tag; the code defines no allowed tag values.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyInfoRequest {

    @SerializedName("Tag")
    public String tag;

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
