/*
 * Returns the UserInfo of a successful login, or an error code and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.UserInfo;

public interface ILoginCallback {
    void onSuccess(UserInfo userInfo);

    void onError(int errorCode, String errorMsg);
}
