/*
 * Delivers a generated QR code Bitmap and has no failure method.
 */
package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface ICreateQRCodeCallback {
    void onSuccess(Bitmap bitmap);
}
