/*
 * Carries the app version record Gson reads from a JSON reply: a version code and name, a download
 * Url, a status, a device type and a force flag, each bound to its key by @SerializedName. Getters
 * and setters only read and write the public fields, with no checks.
 */
package com.belreza.app.daoaifamily.http.model.response;

import com.google.gson.annotations.SerializedName;

public class AppVersionResponse {

    @SerializedName("DeviceType")
    public String deviceType;
    /**
     * IsForce is kept as a String, not a boolean, so callers compare its text themselves. It stays
     * null if the key is absent.
     */
    @SerializedName("IsForce")
    public String isForce;
    @SerializedName("Status")
    public int status;
    @SerializedName("Url")
    public String url;
    @SerializedName("VersionCode")
    public int versionCode;
    @SerializedName("VersionName")
    public String versionName;

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getIsForce() {
        return this.isForce;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
