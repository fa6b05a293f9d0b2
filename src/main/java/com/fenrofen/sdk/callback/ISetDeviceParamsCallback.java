/*
 * Signals that setting device params succeeded, or failure with a code and message.
 */
package com.fenrofen.sdk.callback;

public interface ISetDeviceParamsCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
