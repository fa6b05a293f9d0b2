/*
 * Base failure callback shared by the BLE operation and request callbacks, reporting a status code
 * and a message.
 */
package com.fenrofen.sdk.ble;

public interface FenrofenBleFailCallback {
    void onFail(int status, String info);
}
