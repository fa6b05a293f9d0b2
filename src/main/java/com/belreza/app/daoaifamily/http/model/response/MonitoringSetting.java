/*
 * Holds a device-wide alarm flag and the list of MonitoringScene entries, both filled by Gson from
 * JSON.
 */
package com.belreza.app.daoaifamily.http.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MonitoringSetting {

    @SerializedName("IsEnabled")
    public int isEnabled = 0;//设备的报警开关
    /**
     * This is null when the key is missing. The getter hands back the live list, not a copy.
     */
    @SerializedName("MonitoringScene")
    public List<MonitoringScene> monitoringScene;

    public int getIsEnabled() {
        return this.isEnabled;
    }

    public List<MonitoringScene> getMonitoringScene() {
        return this.monitoringScene;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setMonitoringScene(List<MonitoringScene> monitoringScene) {
        this.monitoringScene = monitoringScene;
    }

}
