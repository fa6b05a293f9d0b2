/*
 * Holds one entry of a baby list in which the baby may be shared, parsed by Gson from the JSON
 * keys named in @SerializedName. Besides the fields of BabyDetailInfoResponse, it carries an Email
 * string and a nested ShareAccountInfo object. Gson builds that object from the ShareAccountInfo
 * key using that class's own lowercase key names. Getters return the stored references without
 * copying, so a change made through the nested object shows up in this one.
 */
package com.belreza.app.daoaifamily.http.model.response;

import com.google.gson.annotations.SerializedName;

public class BabyFamilyItemResponse {

    @SerializedName("Name")
    public String name;
    @SerializedName("BabyId")
    public String babyId;
    @SerializedName("Avatar")
    public String avatar;
    /**
     * Gender defaults to 0, and IsDefault and IsShare to false, when their keys are missing or
     * null, since Gson leaves primitives untouched then.
     */
    @SerializedName("Gender")
    public int gender;
    @SerializedName("Birthday")
    public String birthday;
    @SerializedName("UserId")
    public String userId;
    @SerializedName("Phone")
    public String phone;
    @SerializedName("Email")
    public String email;
    @SerializedName("CreateTime")
    public String createTime;
    @SerializedName("IsDefault")
    public boolean isDefault;
    @SerializedName("IsShare")
    public boolean isShare;
    @SerializedName("PBabyId")
    public String pBabyId;
    @SerializedName("DeviceId")
    public String deviceId;
    /**
     * This stays null when the ShareAccountInfo key is missing or null, so callers check it before
     * reading its fields.
     */
    @SerializedName("ShareAccountInfo")
    public ShareAccountInfo shareAccountInfo;

    public String getAvatar() {
        return this.avatar;
    }

    public String getBabyId() {
        return this.babyId;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getEmail() {
        return this.email;
    }

    public int getGender() {
        return this.gender;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public ShareAccountInfo getShareAccountInfo() {
        return this.shareAccountInfo;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * The get and set names keep the field's lowercase p, as getpBabyId and setpBabyId.
     */
    public String getpBabyId() {
        return pBabyId;
    }

    public boolean isDefault() {
        return this.isDefault;
    }

    public boolean isShare() {
        return this.isShare;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    public void setShareAccountInfo(
            ShareAccountInfo shareAccountInfoBean) {
        this.shareAccountInfo = shareAccountInfoBean;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setpBabyId(String pBabyId) {
        this.pBabyId = pBabyId;
    }
}
