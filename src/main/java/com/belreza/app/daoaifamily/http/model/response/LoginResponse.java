/*
 * Holds the account record Gson reads from a login reply, binding each capitalised JSON key to a
 * public String field with @SerializedName. All nine fields are Strings, including ExpirationTime,
 * so any time parsing or comparison is left to callers. LoginJson and RedirectionJson are kept as
 * raw text and are not parsed into objects here.
 */
package com.belreza.app.daoaifamily.http.model.response;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("UserId")
    public String userId;//用户ID
    @SerializedName("Name")
    public String name;//昵称
    @SerializedName("Phone")
    public String phone;//手机号
    @SerializedName("Email")
    public String email;
    @SerializedName("Avatar")
    public String avatar;//头像
    @SerializedName("DeviceType")
    public String deviceType;//设备类型
    /**
     * This value has to arrive as a JSON string. If an object or array came under this key
     * instead, Gson would fail to read it into a String field.
     */
    @SerializedName("LoginJson")
    public String loginJson;
    @SerializedName("RedirectionJson")
    public String redirectionJson;
    /**
     * Any missing key leaves its field null rather than empty. The setters overwrite values
     * without any checks.
     */
    @SerializedName("ExpirationTime")
    public String expirationTime;

    public String getAvatar() {
        return this.avatar;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getEmail() {
        return this.email;
    }

    public String getExpirationTime() {
        return this.expirationTime;
    }

    public String getLoginJson() {
        return this.loginJson;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getRedirectionJson() {
        return this.redirectionJson;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setLoginJson(String loginJson) {
        this.loginJson = loginJson;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRedirectionJson(String redirectionJson) {
        this.redirectionJson = redirectionJson;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
