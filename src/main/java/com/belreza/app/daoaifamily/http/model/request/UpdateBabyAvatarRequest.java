/*
 * Combines a user ID and a baby ID, which are sent as JSON, with the avatar image bytes and
 * form-part details. Gson skips the image bytes and form-part details because they are transient.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

public class UpdateBabyAvatarRequest {

    @SerializedName("UserId")
    public String userId;
    @SerializedName("BabyId")
    public String babyId;
    // 上传的文件，不参与JSON
    public transient String mediaType = "image/jpeg";
    public transient String name = "file";//表单字段名
    public transient String fileName = "avatar.jpg";
    /**
     * Held by reference with no default, so it stays null until setAvatarByte is called.
     */
    public transient byte[] avatarByte;

    public byte[] getAvatarByte() {
        return this.avatarByte;
    }

    public String getBabyId() {
        return this.babyId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public String getName() {
        return this.name;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAvatarByte(byte[] avatarByte) {
        this.avatarByte = avatarByte;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
