/*
 * Reports a firmware check as a DeviceUpgradeInfo, or as an error code and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceUpgradeInfo;

public interface ICheckNewFirmwareForDevCallback {
    void onSuccess(DeviceUpgradeInfo info);

    void onError(int errorCode, String errorMsg);
}
