/*
 * Callback pair reporting one success or one failure message.
 */
package com.dormelin.ppsplayer;

public interface CameraPlayerListener {
    void PPSuccessHandler(String successMsg);

    void PPFailureError(String errorMsg);
}
