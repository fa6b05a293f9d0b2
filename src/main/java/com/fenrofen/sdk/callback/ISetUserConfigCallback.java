/*
 * Signals that saving the user config succeeded, or failure with a code and message.
 */
package com.fenrofen.sdk.callback;

public interface ISetUserConfigCallback {
    void onSuccess();

    void onFailed(int errorCode, String errorMsg);
}
