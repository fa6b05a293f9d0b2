/*
 * Delivers a FenrofenDevice on each success, or an error code and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenDevice;

public interface IDevListCallback {
    void onSuccess(FenrofenDevice device);

    void onError(int errorCode, String errorMsg);
}
