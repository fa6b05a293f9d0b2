/*
 * Returns share messages as an ArrayList of ShareMessage, or an error code and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ShareMessage;
import java.util.ArrayList;

public interface IShareMessageCallback {
    void onSuccess(ArrayList<ShareMessage> shareMessages);

    void onError(int errorCode, String errorMsg);
}
