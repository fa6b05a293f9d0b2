/*
 * Supplies photo loading for the EasyPhotos album by delegating to Glide, through one shared
 * instance.
 */
package com.belreza.app.daoaifamily.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * EasyPhotos 相册的图片加载引擎：用 Glide 加载
 */
public class GlideEngine implements ImageEngine {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built engine.
     */
    public static volatile GlideEngine instance;

    public static GlideEngine getInstance() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(uri).into(imageView);
    }
}
