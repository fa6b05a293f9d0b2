/*
 * Callback reporting an interrupted MP4 recording with its error code.
 */
package com.dormelin.ppsplayer;

public interface CameraPlayerRecordMp4Listener {
    void RecordMp4Interrupt(int errorCode);
}
