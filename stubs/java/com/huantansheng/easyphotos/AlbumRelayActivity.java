/*
 * Part of the stand-in for the album picker EasyPhotos (not served here): an invisible activity that opens the system
 * picker (ACTION_GET_CONTENT, image/*; with the camera offered beside it when asked, its photo written to a cache file
 * shared through the app's FileProvider), wraps the returned Uri into a Photo and finishes with the list under
 * EasyPhotos.RESULT_PHOTOS, so that the caller's onActivityResult gets it the normal way.
 */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

public class AlbumRelayActivity extends Activity {
    static final String EXTRA_SHOW_CAMERA = "easyphotos_show_camera";
    static final String EXTRA_SHOW_GIF = "easyphotos_show_gif";
    static final String EXTRA_AUTHORITY = "easyphotos_authority";
    private static final String STATE_CAMERA_URI = "camera_uri";
    private static final int REQUEST_PICK = 1;
    // 不显示 GIF 时可选的图片类型
    private static final String[] STILL_IMAGE_TYPES = {"image/jpeg", "image/png", "image/webp", "image/bmp"};

    // 拍照的输出位置
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 重建：选择器已经打开，等它的结果
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        Intent intent = getIntent();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (!intent.getBooleanExtra(EXTRA_SHOW_GIF, false)) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, STILL_IMAGE_TYPES);
        }
        Intent request = pick;
        if (intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            File photoFile = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            cameraUri = FileProvider.getUriForFile(this, intent.getStringExtra(EXTRA_AUTHORITY), photoFile);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            capture.setClipData(ClipData.newRawUri("", cameraUri));
            capture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            request = Intent.createChooser(pick, null);
            request.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        startActivityForResult(request, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (resultCode == RESULT_OK) {
            // 相册返回 data.getData()；拍照则写在 cameraUri
            uri = data != null && data.getData() != null ? data.getData() : cameraUri;
        }
        if (uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(uri));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        finish();
    }
}
