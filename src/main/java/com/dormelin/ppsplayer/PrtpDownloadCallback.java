/*
 * Callbacks for start, data chunks, success, and failure with code.
 */
package com.dormelin.ppsplayer;

public interface PrtpDownloadCallback {

    void onSuccess();

    void onFail(int i, String s);

    void onStart();

    void onDataCallback(int len, byte[] data);
}
