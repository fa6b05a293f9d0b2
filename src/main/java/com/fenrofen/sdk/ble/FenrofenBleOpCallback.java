/*
 * Callback for BLE operations that report only success or failure; failure is inherited from
 * FenrofenBleFailCallback.
 */
package com.fenrofen.sdk.ble;

public interface FenrofenBleOpCallback extends FenrofenBleFailCallback {
    void onSuccess();
}
