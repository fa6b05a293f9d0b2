/*
 * Parcelable media entry built from an ID, display name, add time, MIME type, file path and
 * content Uri, all given at construction. Getters expose only the add time, type and path; the
 * other values are read through the public fields.
 */
package com.belreza.app.daoaifamily.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一条媒体记录（图片/视频）
 */
public class MediaFile implements Parcelable {
    public long id;
    public String displayName;
    public long dateAdded;      // 秒
    public String mimeType;
    public String data;         // 文件绝对路径
    public Uri uri;

    public MediaFile(long id, String displayName, long dateAdded, String mimeType, String data, Uri uri) {
        this.id = id;
        this.displayName = displayName;
        this.dateAdded = dateAdded;
        this.mimeType = mimeType;
        this.data = data;
        this.uri = uri;
    }

    /**
     * Reads the six values in the order writeToParcel writes them. The Uri is read with Uri's
     * class loader so the parcelled Uri object can be rebuilt.
     */
    protected MediaFile(Parcel in) {
        id = in.readLong();
        displayName = in.readString();
        dateAdded = in.readLong();
        mimeType = in.readString();
        data = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(displayName);
        dest.writeLong(dateAdded);
        dest.writeString(mimeType);
        dest.writeString(data);
        // Writes the Uri as a nested Parcelable, passing on the same flags this method received.
        dest.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };

    public long getDateAdded() {
        return dateAdded;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getData() {
        return data;
    }
}
