/*
 * Callback receiving talk volume as an integer, or a failure message.
 */
package com.fenrofen.sdk.listener;

public interface FenrofenDeviceTalkVolumeListener {
    void onTalkVolume(int volume);

    void onFailed(String errorMsg);
}
