/*
 * When this class is read from JSON, Gson fills userId from the UserId key and ignores every other
 * key.
 */
package com.belreza.app.daoaifamily.http.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * 由保存的登录信息JSON生成
 */
public class LogoutRequest {

    @SerializedName("UserId")
    public String userId;
}
