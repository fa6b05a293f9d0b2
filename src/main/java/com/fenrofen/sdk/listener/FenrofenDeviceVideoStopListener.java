/*
 * Callback told when video playback is closed, with an integer error code.
 */
package com.fenrofen.sdk.listener;

public interface FenrofenDeviceVideoStopListener {
    void onVideoClosed(int errorCode);
}
