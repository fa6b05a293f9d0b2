/*
 * Returns the current music id on success, or an error code and message.
 */
package com.fenrofen.sdk.callback;

public interface IControlMusicCallback {
    void onSuccess(String currentMusicId);

    void onFailed(int errorCode, String errorMsg);
}
