/*
 * Receives a SurfaceTexture handed back to be released.
 */
package com.dormelin.weeye.widget.media;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHost {
    void releaseSurfaceTexture(SurfaceTexture surfaceTexture);
}
