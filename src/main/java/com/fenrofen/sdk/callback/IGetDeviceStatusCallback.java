/*
 * Reports whether the device is online, or an error code and message.
 */
package com.fenrofen.sdk.callback;

public interface IGetDeviceStatusCallback {
    void onSuccess(boolean online);

    void onFailed(int errorCode, String errorMsg);
}
