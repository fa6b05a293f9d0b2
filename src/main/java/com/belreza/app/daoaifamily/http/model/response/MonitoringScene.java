/*
 * Holds one named monitoring scene and its on/off flag, as Gson reads it from an element of the
 * MonitoringScene list.
 */
package com.belreza.app.daoaifamily.http.model.response;

import com.google.gson.annotations.SerializedName;

public class MonitoringScene {

    /**
     * This is an int flag, left at 0 when the key is absent.
     */
    @SerializedName("IsEnabled")
    public int isEnabled = 0;//监控场景开关
    @SerializedName("Name")
    public String name;

    public int getIsEnabled() {
        return this.isEnabled;
    }

    public String getName() {
        return this.name;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setName(String name) {
        this.name = name;
    }

}
