/*
 * Holds an access key and access ID pair that can be copied with clone or passed between Android
 * components as a Parcelable.
 */
package com.fenrofen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IOT信息
 */

public class FenrofenIotInfo implements Parcelable, Cloneable {
    private String accessKey;
    private String accessId;


    public FenrofenIotInfo() {
    }

    // 实现克隆功能，但是是浅度克隆
    @Override
    public Object clone() {
        FenrofenIotInfo friendInfo = null;
        try {
            // Because the class implements Cloneable, Object.clone returns a new instance that
            // shares both String references. The setters replace references, so changing the copy
            // leaves the original untouched.
            friendInfo = (FenrofenIotInfo) super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return friendInfo;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }


    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes accessKey then accessId; the Parcel constructor must read them in the same order,
        // or the two values trade places.
        dest.writeString(accessKey);
        dest.writeString(accessId);
    }

    public FenrofenIotInfo(Parcel in) {
        this.accessKey = in.readString();
        this.accessId = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Creator<FenrofenIotInfo> CREATOR = new Creator<FenrofenIotInfo>() {
        @Override
        public FenrofenIotInfo createFromParcel(Parcel source) {
            return new FenrofenIotInfo(source);
        }

        @Override
        public FenrofenIotInfo[] newArray(int size) {
            return new FenrofenIotInfo[size];
        }
    };
}
