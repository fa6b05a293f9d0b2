/*
 * Public entry point for setting up a device's network over BLE. Each instance method delegates to
 * one FenrofenBleCommon created per object, while the static methods forward to
 * FenrofenBleCommon's class-level state. Besides connecting, the instance methods cover scanning
 * for devices, asking a connected device to scan Wi-Fi, and sending Wi-Fi credentials.
 */
package com.fenrofen.sdk.ble;

import android.app.Application;

import androidx.annotation.NonNull;

public class DeviceNetConfigBle {

    private FenrofenBleCommon fenrofenBleCommon;
    /**
     * Remembered from startConnectByDevice so that stopConnect unregisters the same callback; it
     * stays null until a connection is started.
     */
    private FenrofenBleCallback fenrofenBleCallback;

    public DeviceNetConfigBle() {
        fenrofenBleCommon = new FenrofenBleCommon();
    }

    public static boolean bleEnable() {
        return FenrofenBleCommon.bleEnable();
    }

    public static void clearAllCache() {
        FenrofenBleCommon.clearAllCache();
    }

    public static void enable(boolean enable) {
        FenrofenBleCommon.enable(enable);
    }

    public static void init(Application application) {
        FenrofenBleCommon.init(application);
    }

    public int getScanDeviceTimeoutMs() {
        return fenrofenBleCommon.getScanDeviceTimeoutMs();
    }

    public void scanDevice(DeviceScanCallback callback) {
        fenrofenBleCommon.scanDevice(callback);
    }

    public void setScanDeviceTimeoutMs(int timeoutMs) {
        fenrofenBleCommon.setScanDeviceTimeoutMs(timeoutMs);
    }

    public void setWifiInfo(@NonNull String ssid, String pwd, @NonNull String nid, FenrofenBleOpCallback callback) {
        fenrofenBleCommon.setWifiInfo(ssid, pwd, nid, callback);
    }

    public void startConnectByDevice(FenrofenBleDevice device, FenrofenBleCallback callback) {
        fenrofenBleCallback = callback;
        // Registered before connecting, so state changes raised while the connection starts reach
        // the callback.
        fenrofenBleCommon.registerBlueStateCallback(callback);
        fenrofenBleCommon.startConnectByDevice(device);

    }

    public void startDeviceWifiScan(FenrofenBleOpCallback op, DeviceWifiCallback callback) {
        fenrofenBleCommon.startDeviceWifiScan(op, callback);
    }

    public void stopConnect() {
        fenrofenBleCommon.unregisterBlueStateCallback(fenrofenBleCallback);
        fenrofenBleCommon.stopConnect();
    }

    public void stopDeviceWifiScan() {
        fenrofenBleCommon.stopDeviceWifiScan(null);
    }

    public void stopScan() {
        fenrofenBleCommon.stopScan();
    }
}
