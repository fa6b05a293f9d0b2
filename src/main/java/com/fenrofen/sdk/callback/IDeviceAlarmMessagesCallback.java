/*
 * Returns a list of alarm messages together with a CameraInfo, or an error code and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import java.util.List;

public interface IDeviceAlarmMessagesCallback {
    void onSuccess(List<DeviceAlarmMessage> deviceAlarmMessages, CameraInfo cameraInfo);

    void onError(int errorCode, String errorMsg);
}
