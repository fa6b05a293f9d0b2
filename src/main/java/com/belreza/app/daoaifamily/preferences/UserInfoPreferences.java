/*
 * Stores the login response JSON as one string in the "BELREZA_USER" preferences file and turns it
 * back into a UserInfo with Gson on demand; an empty string stands for logged out.
 */
package com.belreza.app.daoaifamily.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belreza.app.daoaifamily.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 登录用户信息（登录接口返回的JSON）
 */
public class UserInfoPreferences {
    private static final String KEY_USER_INFO = "user_info";

    private SharedPreferences mSharedPreferences;

    public UserInfoPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences("BELREZA_USER", Context.MODE_PRIVATE);
    }

    /**
     * 保存用户信息JSON，传""即退出登录
     */
    public void saveUserInfo(String json) {
        // commit() writes synchronously; after saving null or "", getUserInfo returns null.
        mSharedPreferences.edit().putString(KEY_USER_INFO, json).commit();
    }

    public String getUserInfoStr() {
        return mSharedPreferences.getString(KEY_USER_INFO, "");
    }

    /**
     * 未登录返回null
     */
    public UserInfo getUserInfo() {
        String json = getUserInfoStr();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A new Gson parses on every call, so each call returns a fresh object; malformed JSON
            // is logged and reported as null, the same as logged out.
            return new Gson().fromJson(json, UserInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
