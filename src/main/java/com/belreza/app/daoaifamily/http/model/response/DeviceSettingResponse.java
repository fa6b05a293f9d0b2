/*
 * Groups a device's fence and monitoring configuration that Gson reads from the FenceSetting and
 * MonitoringSetting JSON objects, each parsed into its own class.
 */
package com.belreza.app.daoaifamily.http.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 设备配置
 */
public class DeviceSettingResponse {

    /**
     * Either part is null when its key is absent, so each is checked separately.
     */
    @SerializedName("FenceSetting")
    public FenceSetting fenceSetting;
    @SerializedName("MonitoringSetting")
    public MonitoringSetting monitoringSetting;

    public FenceSetting getFenceSetting() {
        return this.fenceSetting;
    }

    public MonitoringSetting getMonitoringSetting() {
        return this.monitoringSetting;
    }

    public void setFenceSetting(FenceSetting fenceSetting) {
        this.fenceSetting = fenceSetting;
    }

    public void setMonitoringSetting(MonitoringSetting monitoringSetting) {
        this.monitoringSetting = monitoringSetting;
    }

}
