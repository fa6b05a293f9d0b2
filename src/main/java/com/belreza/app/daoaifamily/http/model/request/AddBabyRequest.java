/*
 * Request body that Gson writes as JSON with capitalised keys, holding the owner's user ID, the
 * baby's profile and the bound device's ID, name and info. Callers fill it through the setters,
 * and only the two IDs have getters.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class AddBabyRequest {

    @SerializedName("UserId")
    public String userId;
    @SerializedName("BabyId")
    public String babyId = "";//新增时为空
    @SerializedName("Name")
    public String name;
    @SerializedName("Birthday")
    public String birthday;
    /**
     * A bare int that defaults to 0 if never set; the code gives no mapping for its values.
     */
    @SerializedName("Gender")
    public int gender;
    /**
     * Primitive, so IsDefault is always written, as false when unset.
     */
    @SerializedName("IsDefault")
    public boolean isDefault;
    @SerializedName("DeviceId")
    public String deviceId;
    @SerializedName("DeviceName")
    public String deviceName;
    @SerializedName("DeviceInfo")
    public String deviceInfo;

    public String getBabyId() {
        return this.babyId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
