/*
 * Signals upgrade success with no data, or failure with a code and message.
 */
package com.fenrofen.sdk.callback;

public interface IDeviceUpgradeCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
