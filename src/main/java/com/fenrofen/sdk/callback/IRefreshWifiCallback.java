/*
 * Delivers a Wi-Fi strength int on success and has no failure method.
 */
package com.fenrofen.sdk.callback;

public interface IRefreshWifiCallback {
    void onSuccess(int wifiStrength);
}
