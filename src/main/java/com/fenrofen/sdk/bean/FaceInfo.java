/*
 * Holds one face entry: an Android Bitmap, an id, a link, a user name and a selection flag. The
 * flag starts false and changes only through setSelect. The Bitmap is kept by reference, so the
 * caller and this object share the same image.
 */
package com.fenrofen.sdk.bean;

import android.graphics.Bitmap;

public class FaceInfo {
    private Bitmap bitmap;
    private String faceID;
    private String faceUrl;
    private String userName;
    private boolean isSelect = false;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getFaceID() {
        return faceID;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFaceID(String faceID) {
        this.faceID = faceID;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
