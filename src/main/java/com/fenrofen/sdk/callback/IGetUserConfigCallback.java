/*
 * Returns the user config as a raw String, or an error code and message.
 */
package com.fenrofen.sdk.callback;

public interface IGetUserConfigCallback {
    void onSuccess(String config);

    void onFailed(int errorCode, String errorMsg);
}
