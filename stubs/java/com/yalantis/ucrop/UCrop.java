/*
 * Stand-in for the crop library uCrop (com.yalantis.ucrop, not served here), with the members the app calls:
 * UCrop.of(source, destination).withAspectRatio(x, y).withMaxResultSize(w, h).start(activity), REQUEST_CROP and
 * getOutput(intent). There is no crop screen: start() opens CropRelayActivity, which cuts the centre of the image to
 * the aspect ratio at once, scales it down to the max size, writes a JPEG to the destination file and answers the
 * caller's onActivityResult(REQUEST_CROP, RESULT_OK, data) with the destination Uri.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    public static final int REQUEST_CROP = 69;

    /**
     * These keys differ from uCrop's own public extras, so only the relay activity here reads
     * them.
     */
    static final String EXTRA_INPUT_URI = "ucrop_input_uri";
    static final String EXTRA_OUTPUT_URI = "ucrop_output_uri";
    static final String EXTRA_ASPECT_RATIO_X = "ucrop_aspect_ratio_x";
    static final String EXTRA_ASPECT_RATIO_Y = "ucrop_aspect_ratio_y";
    static final String EXTRA_MAX_WIDTH = "ucrop_max_width";
    static final String EXTRA_MAX_HEIGHT = "ucrop_max_height";

    private final Uri source;
    private final Uri destination;
    // 0 表示不限制
    private float aspectRatioX;
    private float aspectRatioY;
    private int maxWidth;
    private int maxHeight;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, CropRelayActivity.class);
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
        intent.putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX);
        intent.putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY);
        intent.putExtra(EXTRA_MAX_WIDTH, maxWidth);
        intent.putExtra(EXTRA_MAX_HEIGHT, maxHeight);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
