/*
 * Completion callback for a PixelCopy request. On success it writes the copied bitmap as a
 * quality-100 JPEG to path and reports the path to the listener; if the copy failed or writing
 * threw, it reports an error message with the result code or exception text. The bitmap is
 * recycled afterwards, so it must not be used once this callback returns.
 */
package com.dormelin.ppsplayer;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import java.io.FileOutputStream;
import java.io.IOException;

class PPSGLSurfaceViewPPSRendererClosure2 implements PixelCopy.OnPixelCopyFinishedListener {
    final PPSGLSurfaceView.PPSRenderer renderer;
    final Bitmap bitmap;
    final String path;
    final CameraPlayerListener playerListener;

    public PPSGLSurfaceViewPPSRendererClosure2(PPSGLSurfaceView.PPSRenderer renderer, Bitmap bitmap, String path,
            CameraPlayerListener listener) {
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.path = path;
        this.playerListener = listener;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        boolean success = false;
        String errorMessage = null;
        if (copyResult == PixelCopy.SUCCESS) {
            // try-with-resources closes the file even when writing throws; an IOException becomes
            // the error text.
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                success = true;
            } catch (IOException e) {
                errorMessage = "onPixelCopyFinished " + e.getMessage();
            }
        } else {
            errorMessage = "onPixelCopyFinished " + copyResult;
        }
        if (success) {
            playerListener.PPSuccessHandler(path);
        } else {
            playerListener.PPFailureError(errorMessage);
        }

        // Recycled on both the success and the failure path.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
