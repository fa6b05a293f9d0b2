/*
 * Signals that the SD card format succeeded, or failure with a code and message.
 */
package com.fenrofen.sdk.callback;

public interface ISDCardFormatCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
