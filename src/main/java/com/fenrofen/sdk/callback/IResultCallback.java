/*
 * Signals success with no data, or an error with a code and message.
 */
package com.fenrofen.sdk.callback;

public interface IResultCallback {
    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
