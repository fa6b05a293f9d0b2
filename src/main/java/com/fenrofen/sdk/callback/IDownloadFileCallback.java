/*
 * Delivers the finished File or an error, plus progress as sizes, fraction and speed.
 */
package com.fenrofen.sdk.callback;

import java.io.File;

public interface IDownloadFileCallback {
    void onSuccess(File file);

    void onError(int errorCode, String errorMsg);

    void downloadProgress(long currentSize, long totalSize, float fraction, long speed);
}
