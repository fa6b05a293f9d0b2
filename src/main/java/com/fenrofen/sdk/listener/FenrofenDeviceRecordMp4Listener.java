/*
 * Callback told when MP4 recording is interrupted, with an integer error code.
 */
package com.fenrofen.sdk.listener;

public interface FenrofenDeviceRecordMp4Listener {
    void RecordMp4Interrupt(int errorCode);
}
