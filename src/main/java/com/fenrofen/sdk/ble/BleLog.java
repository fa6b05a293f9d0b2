/*
 * Sends BLE debug lines to Logger under one tag; the static isDebug flag, on by default, silences
 * them when cleared.
 */
package com.fenrofen.sdk.ble;

import com.fenrofen.sdk.utils.Logger;

class BleLog {
    static boolean isDebug = true;
    private static final String TAG = "ble-log";

    public static void log(String logTxt) {
        if (isDebug) {
            Logger.i(TAG,logTxt);
        }
    }
}
