/*
 * Body that sends the platform type and the app's version code as JSON.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class CheckAppVersionRequest {

    @SerializedName("DeviceType")
    public String deviceType = "Android";//设备类型
    @SerializedName("VersionCode")
    public String versionCode;

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
