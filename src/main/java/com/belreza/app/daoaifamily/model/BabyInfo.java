/*
 * Turns three different baby responses into one Parcelable type by copying the same eleven fields
 * into a BabyInfo, which reuses BabyItemResponse's fields by extending it. The Parcel constructor
 * and writeToParcel must list those fields in the same order, because a Parcel is read back in
 * sequence. A BabyItemResponse field that is not listed in these methods is dropped both when
 * crossing a Parcel and in every copy.
 */
package com.belreza.app.daoaifamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belreza.app.daoaifamily.http.model.response.AddBabyResponse;
import com.belreza.app.daoaifamily.http.model.response.BabyDetailInfoResponse;
import com.belreza.app.daoaifamily.http.model.response.BabyItemResponse;

/**
 * 宝宝信息（含绑定的设备ID）
 */
public class BabyInfo extends BabyItemResponse implements Parcelable {

    public BabyInfo() {
    }

    /**
     * Strings and ints are read in write order, and booleans come from single bytes. For example,
     * isDefault=true is written as byte 1 and read back as true, since 1 != 0.
     */
    protected BabyInfo(Parcel in) {
        name = in.readString();
        babyId = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        birthday = in.readString();
        userId = in.readString();
        phone = in.readString();
        createTime = in.readString();
        isDefault = in.readByte() != 0;
        isShare = in.readByte() != 0;
        deviceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(babyId);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeString(userId);
        dest.writeString(phone);
        dest.writeString(createTime);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isShare ? 1 : 0));
        dest.writeString(deviceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BabyInfo> CREATOR = new Creator<BabyInfo>() {
        @Override
        public BabyInfo createFromParcel(Parcel in) {
            return new BabyInfo(in);
        }

        @Override
        public BabyInfo[] newArray(int size) {
            return new BabyInfo[size];
        }
    };

    /**
     * Copies field by field through the getters; a null response throws NullPointerException at
     * the first getter call.
     */
    public static BabyInfo formatBabyItemResponse(BabyItemResponse response) {
        BabyInfo info = new BabyInfo();
        info.name = response.getName();
        info.babyId = response.getBabyId();
        info.avatar = response.getAvatar();
        info.gender = response.getGender();
        info.birthday = response.getBirthday();
        info.userId = response.getUserId();
        info.phone = response.getPhone();
        info.createTime = response.getCreateTime();
        info.isDefault = response.isDefault();
        info.isShare = response.isShare();
        info.deviceId = response.getDeviceId();
        return info;
    }

    /**
     * Same copy as formatBabyItemResponse, but taking values from a detail response. The three
     * format methods must change together so a BabyInfo looks the same whichever response it came
     * from.
     */
    public static BabyInfo formatBabyDetailInfoResponse(BabyDetailInfoResponse response) {
        BabyInfo info = new BabyInfo();
        info.name = response.getName();
        info.babyId = response.getBabyId();
        info.avatar = response.getAvatar();
        info.gender = response.getGender();
        info.birthday = response.getBirthday();
        info.userId = response.getUserId();
        info.phone = response.getPhone();
        info.createTime = response.getCreateTime();
        info.isDefault = response.isDefault();
        info.isShare = response.isShare();
        info.deviceId = response.getDeviceId();
        return info;
    }

    /**
     * Copies the same eleven fields from an add response, so the result matches what the other two
     * format methods produce.
     */
    public static BabyInfo formatAddBabyResponse(AddBabyResponse response) {
        BabyInfo info = new BabyInfo();
        info.name = response.getName();
        info.babyId = response.getBabyId();
        info.avatar = response.getAvatar();
        info.gender = response.getGender();
        info.birthday = response.getBirthday();
        info.userId = response.getUserId();
        info.phone = response.getPhone();
        info.createTime = response.getCreateTime();
        info.isDefault = response.isDefault();
        info.isShare = response.isShare();
        info.deviceId = response.getDeviceId();
        return info;
    }
}
