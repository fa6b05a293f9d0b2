/*
 * Holds a user's profile as Gson reads it from JSON: id, name, phone, email, avatar and creation
 * time, all as Strings bound by @SerializedName. Accessors only read and write the public fields.
 */
package com.belreza.app.daoaifamily.http.model.response;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {

    @SerializedName("UserId")
    public String userId;
    @SerializedName("Name")
    public String name;
    @SerializedName("Phone")
    public String phone;
    @SerializedName("Email")
    public String email;
    @SerializedName("Avatar")
    public String avatar;
    /**
     * The key here is CreationTime, not the CreateTime used by the baby and message types. Copying
     * the annotation from those classes would leave this field null.
     */
    @SerializedName("CreationTime")
    public String creationTime;

    public String getAvatar() {
        return this.avatar;
    }

    public String getCreationTime() {
        return this.creationTime;
    }

    public String getEmail() {
        return this.email;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
