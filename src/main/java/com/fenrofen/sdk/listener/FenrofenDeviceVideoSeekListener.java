/*
 * Callback without arguments, fired when a video seek happens.
 */
package com.fenrofen.sdk.listener;

public interface FenrofenDeviceVideoSeekListener {
    void onVideoSeek();
}
