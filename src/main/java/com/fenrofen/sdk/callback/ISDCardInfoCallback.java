/*
 * Returns an SDCardInfo on success, or an error code and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.SDCardInfo;

public interface ISDCardInfoCallback {
    void onSuccess(SDCardInfo sdCardInfo);

    void onFailed(int errorCode, String errorMsg);
}
