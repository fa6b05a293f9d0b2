/*
 * Callback pair reporting a device operation's success or failure as message text.
 */
package com.fenrofen.sdk.listener;

public interface FenrofenDeviceListener {
    void onSuccess(String successMsg);

    void onFailed(String errorMsg);
}
