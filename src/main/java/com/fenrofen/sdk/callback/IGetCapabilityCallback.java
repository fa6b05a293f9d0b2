/*
 * Returns a CameraInfo on success, or an error code and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;

public interface IGetCapabilityCallback {
    void onSuccess(CameraInfo cameraInfo);

    void onFailed(int errorCode, String errorMsg);
}
