/*
 * Parcelable copy of one member entry from a BabyFamilyItemResponse, so it can be written to a
 * Parcel and read back. formatBabyFamilyItemResponse copies the IDs and contacts, and takes the
 * account name and phone code from the nested account info when it is present. The shared flag is
 * not taken from the response; it is set separately through setShared.
 */
package com.belreza.app.daoaifamily.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belreza.app.daoaifamily.http.model.response.BabyFamilyItemResponse;
import com.belreza.app.daoaifamily.http.model.response.ShareAccountInfo;

/**
 * 宝宝的家庭成员（设备分享对象）
 */
public class BabyFamilyInfo implements Parcelable {
    public String babyId;
    public String userId;
    public String userAccount;  // 云端账号
    public String phoneCode;
    public String phone;
    public String email;
    public boolean shared;      // 设备是否已分享给该成员

    public BabyFamilyInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing either order
     * without the other would put values into the wrong fields.
     */
    protected BabyFamilyInfo(Parcel in) {
        babyId = in.readString();
        userId = in.readString();
        userAccount = in.readString();
        phoneCode = in.readString();
        phone = in.readString();
        email = in.readString();
        // Any nonzero byte reads as true: shared=true is written as 1 and comes back as true.
        shared = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(babyId);
        dest.writeString(userId);
        dest.writeString(userAccount);
        dest.writeString(phoneCode);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeByte((byte) (shared ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BabyFamilyInfo> CREATOR = new Creator<BabyFamilyInfo>() {
        @Override
        public BabyFamilyInfo createFromParcel(Parcel in) {
            return new BabyFamilyInfo(in);
        }

        @Override
        public BabyFamilyInfo[] newArray(int size) {
            return new BabyFamilyInfo[size];
        }
    };

    public static BabyFamilyInfo formatBabyFamilyItemResponse(BabyFamilyItemResponse response) {
        BabyFamilyInfo info = new BabyFamilyInfo();
        info.babyId = response.getBabyId();
        info.userId = response.getUserId();
        info.phone = response.getPhone();
        info.email = response.getEmail();
        ShareAccountInfo account = response.getShareAccountInfo();
        // When the account is null, userAccount and phoneCode stay null instead of the call
        // throwing.
        if (account != null) {
            info.userAccount = account.getUserAccount();
            info.phoneCode = account.getPhoneCode();
        }
        // shared is not copied from the response, so it stays false until setShared is called.
        return info;
    }

    public String getBabyId() {
        return babyId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
