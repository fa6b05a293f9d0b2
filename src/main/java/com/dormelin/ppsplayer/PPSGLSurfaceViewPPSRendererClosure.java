/*
 * A Runnable that, when run, sends the stored video size to the listener's failure callback as one
 * message, for example "videoWidth=1280_videoHeight=720"; run never uses the stored renderer.
 */
package com.dormelin.ppsplayer;

class PPSGLSurfaceViewPPSRendererClosure implements Runnable {
    final PPSGLSurfaceView.PPSRenderer renderer;
    final CameraPlayerListener playerListener;
    final int videoWidth;
    final int videoHeight;

    public PPSGLSurfaceViewPPSRendererClosure(PPSGLSurfaceView.PPSRenderer renderer, CameraPlayerListener listener,
            int videoWidth, int videoHeight) {
        this.renderer = renderer;
        this.playerListener = listener;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void run() {
        playerListener.PPFailureError("videoWidth=" + videoWidth + "_videoHeight=" + videoHeight);
    }
}
