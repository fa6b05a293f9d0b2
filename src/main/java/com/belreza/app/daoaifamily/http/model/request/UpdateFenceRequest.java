/*
 * Describes a fence for one device as JSON: the device ID, a pixel width and height, an enabled
 * flag and a list of Vertices, each written as an object with X and Y.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.belreza.app.daoaifamily.http.model.Vertices;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateFenceRequest {

    @SerializedName("DeviceId")
    public String deviceId;
    @SerializedName("PixelHeight")
    public int pixelHeight = 0;
    @SerializedName("PixelWidth")
    public int pixelWidth = 0;
    @SerializedName("IsEnabled")
    public int isEnabled = 0;//电子围栏是否生效
    @SerializedName("Vertices")
    public List<Vertices> vertices;

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getIsEnabled() {
        return this.isEnabled;
    }

    public int getPixelHeight() {
        return this.pixelHeight;
    }

    public int getPixelWidth() {
        return this.pixelWidth;
    }

    public List<Vertices> getVertices() {
        return this.vertices;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setPixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * when the request is serialised.
     */
    public void setVertices(List<Vertices> vertices) {
        this.vertices = vertices;
    }
}
