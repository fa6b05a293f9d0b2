/*
 * No-argument callback the player invokes for a playback seek.
 */
package com.dormelin.ppsplayer;

public interface CameraPlayerVideoSeekListener {
    void onCameraPlayerVideoSeek();
}
