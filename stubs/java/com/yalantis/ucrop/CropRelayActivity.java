/*
 * Part of the stand-in for the crop library uCrop (not served here): an invisible activity that crops in onCreate
 * (decode the source through the ContentResolver, turn it upright by its EXIF orientation, cut the centre to the
 * aspect ratio, scale down to the max size, write a JPEG to the destination Uri's file) and finishes with RESULT_OK and
 * the destination Uri, or RESULT_CANCELED when the image can't be read or written.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops with no screen shown: the centre is cut to the asked aspect ratio in this stub, unlike
 * uCrop, whose activity lets the user move, zoom and rotate the crop area before saving.
 */
public class CropRelayActivity extends Activity {
    private static final String TAG = "UCrop";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap cropped = crop(source,
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0), intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0));
            try (OutputStream out = new FileOutputStream(new File(destination.getPath()))) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (IOException e) {
            Log.e(TAG, "crop " + source + " failed", e);
            // A failed crop gives RESULT_CANCELED with no error extra in this stub, unlike uCrop,
            // which finishes with UCrop.RESULT_ERROR and puts the Throwable under its error extra
            // for UCrop.getError().
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap crop(Uri source, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) throws IOException {
        // 先读尺寸，按最大输出尺寸选采样率，避免解码整张大图
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            int limit = Math.max(maxWidth, maxHeight);
            while (options.outWidth / (sampleSize * 2) >= limit && options.outHeight / (sampleSize * 2) >= limit) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        int degrees;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            degrees = rotationOf(new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL));
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean turned = degrees == 90 || degrees == 270;
        // 宽高比是对摆正后的图而言的，换算到原图方向
        float ratio = (float) width / height;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            ratio = turned ? aspectRatioY / aspectRatioX : aspectRatioX / aspectRatioY;
        }
        int cropWidth = width;
        int cropHeight = height;
        if ((float) width / height > ratio) {
            cropWidth = Math.max(1, Math.round(height * ratio));
        } else {
            cropHeight = Math.max(1, Math.round(width / ratio));
        }
        // 摆正后的尺寸缩小到最大尺寸以内（不放大）
        int outWidth = turned ? cropHeight : cropWidth;
        int outHeight = turned ? cropWidth : cropHeight;
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min((float) maxWidth / outWidth, (float) maxHeight / outHeight));
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight, matrix, true);
    }

    private static int rotationOf(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
