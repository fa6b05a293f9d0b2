/*
 * Returns shared users as an ArrayList of ShareUserInfo, or an error code and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ShareUserInfo;
import java.util.ArrayList;

public interface IShareUserListCallback {
    void onSuccess(ArrayList<ShareUserInfo> shareUsers);

    void onError(int errorCode, String errorMsg);
}
