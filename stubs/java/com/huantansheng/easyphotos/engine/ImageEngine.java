/*
 * Stand-in for EasyPhotos' image engine (com.huantansheng.easyphotos.engine, not served here): how the album would
 * load a picture into a view. The stand-in's album is the system picker, which loads its own pictures.
 */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
