/*
 * Receives the set of Wi-Fi networks the device reported, with duplicates merged by DeviceWifi
 * equality.
 */
package com.fenrofen.sdk.ble;

import java.util.Set;

public interface DeviceWifiCallback {
    void callback(Set<DeviceWifi> wifiList);
}
