/*
 * Reports an overall percent, a download progress and an install type code, or a failure.
 */
package com.fenrofen.sdk.callback;

public interface IDeviceUpgradeAllPercentCallback {
    void onSuccess(int percent, int downloadProgress, int installType);

    void onFailed(int errorCode, String errorMsg);
}
