/*
 * Stand-in for the album picker EasyPhotos (com.huantansheng.easyphotos, not served here), with the members the app
 * calls: createAlbum(...).setFileProviderAuthority(...).start(requestCode). Instead of EasyPhotos' own album it opens
 * the system picker (through AlbumRelayActivity, which also offers the camera when asked) and answers the caller's
 * onActivityResult(requestCode, RESULT_OK, data) with the picked image as a one-item ArrayList<Photo> under the key
 * "keyOfEasyPhotosResult", the key the app reads.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    // 结果 Intent 中照片列表的 key
    static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    // 系统选择器自己显示图片，用不到 imageEngine
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean isShowGif, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera, isShowGif);
    }

    public static class AlbumBuilder {
        private final Activity activity;
        private final boolean showCamera;
        private final boolean showGif;
        private String fileProviderAuthority;

        private AlbumBuilder(Activity activity, boolean showCamera, boolean showGif) {
            this.activity = activity;
            this.showCamera = showCamera;
            this.showGif = showGif;
        }

        // 拍照时照片文件通过这个 FileProvider 交给相机
        public AlbumBuilder setFileProviderAuthority(String authority) {
            fileProviderAuthority = authority;
            return this;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(activity, AlbumRelayActivity.class);
            intent.putExtra(AlbumRelayActivity.EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(AlbumRelayActivity.EXTRA_SHOW_GIF, showGif);
            intent.putExtra(AlbumRelayActivity.EXTRA_AUTHORITY, fileProviderAuthority);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
