/*
 * Immutable description of one Wi-Fi network reported by the device: its SSID, a security value
 * and signal strength.
 */
package com.fenrofen.sdk.ble;

import androidx.annotation.NonNull;

import java.util.Objects;

public class DeviceWifi {

    private final String ssid;
    private final int security;
    private final int rssi;

    public DeviceWifi(String ssid, int security, int rssi) {
        this.ssid = ssid;
        this.security = security;
        this.rssi = rssi;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceWifi that = (DeviceWifi) o;
        // Equality and hashCode use only SSID and security and ignore rssi, so a set keeps one
        // entry per network; in a HashSet the first instance added keeps its rssi.
        return security == that.security && Objects.equals(ssid, that.ssid);
    }

    public int getRssi() {
        return rssi;
    }

    public int getSecurity() {
        return security;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ssid, security);
    }

    @NonNull
    @Override
    public String toString() {
        return "DeviceWifi{" +
                "ssid='" + ssid + '\'' +
                ", security=" + security +
                ", rssi=" + rssi +
                '}';
    }
}
