/*
 * Lets a holder expose and replace its SurfaceTexture and name the host that will release it.
 */
package com.dormelin.weeye.widget.media;

import android.graphics.SurfaceTexture;

public interface ISurfaceTextureHolder {
    SurfaceTexture getSurfaceTexture();

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setSurfaceTextureHost(ISurfaceTextureHost surfaceTextureHost);
}
