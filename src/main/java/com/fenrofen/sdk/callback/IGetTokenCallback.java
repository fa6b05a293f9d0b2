/*
 * Returns a token with a left time and a smart switch value, or an error.
 */
package com.fenrofen.sdk.callback;

public interface IGetTokenCallback {
    void onSuccess(String token, int leftTime, int smartSwitch);

    void onError(int errorCode, String errorMsg);
}
