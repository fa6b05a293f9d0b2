/*
 * Callback carrying the error code when video is reported closed.
 */
package com.dormelin.ppsplayer;

public interface CameraPlayerVideoStopListener {
    void onCameraPlayerVideoClosed(int errorCode);
}
