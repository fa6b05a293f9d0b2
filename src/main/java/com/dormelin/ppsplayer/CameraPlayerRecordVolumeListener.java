/*
 * Talk callbacks: one reports recording volume, the other an error.
 */
package com.dormelin.ppsplayer;

public interface CameraPlayerRecordVolumeListener {
    void onCameraPlayerRecordvolume(int volume);

    void error(String errorMsg);
}
