/*
 * Lets a PPSGLSurfaceView serve as an IRenderView, so a player can use it as its render surface.
 * init runs the parent's setup and then registers a SurfaceHolder callback that only logs surface
 * creation, size changes and destruction. getView returns the view itself. shouldWaitForResize
 * returns false, so callers never wait for a layout pass before rendering.
 */
package com.dormelin.weeye.widget.media;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;

import com.dormelin.ppsplayer.PPSGLSurfaceView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FenrofenGlView extends PPSGLSurfaceView implements IRenderView {

    public static final String logTag = FenrofenGlView.class.getSimpleName();

    public static String getLogTag() {
        return logTag;
    }

    /**
     * A ConcurrentHashMap, so it can be read and changed from several threads without outside
     * locking; it stays null until init runs.
     */
    public Map<IRenderCallback, Object> renderCallbacks;
    public SurfaceHolder.Callback surfaceCallback;

    public FenrofenGlView(Context context, int w, int h) {
        super(context, w, h);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                Log.e(logTag,"surfaceChanged: "+width+"_"+height);
            }

            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                Log.e(logTag,"surfaceCreated: ");

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                Log.e(logTag,"surfaceDestroyed: ");

            }
        };
        // Created after the parent init, so the map exists before the holder callback is added.
        renderCallbacks = new ConcurrentHashMap<>(16);
        getHolder().addCallback(surfaceCallback);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public void setVideoSize(int width, int height) {

    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {

    }

    @Override
    public void setAspectRatio(int aspectRatio) {

    }

    @Override
    public void setVideoRotation(int degrees) {

    }

    @Override
    public void addRenderCallback(@NonNull IRenderCallback callback) {

    }

    @Override
    public void removeRenderCallback(@NonNull IRenderCallback callback) {

    }
}
