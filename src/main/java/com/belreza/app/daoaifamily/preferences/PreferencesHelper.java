/*
 * Single shared entry point that owns one ConfigPreferences and one UserInfoPreferences, both
 * opened on the application context.
 */
package com.belreza.app.daoaifamily.preferences;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 本地配置入口：应用配置 + 登录用户信息
 */
public class PreferencesHelper {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile PreferencesHelper instance;

    public ConfigPreferences configPreferences;
    public UserInfoPreferences userInfoPreferences;

    public PreferencesHelper() {
        // Uses the application context, so the preference files are not tied to any Activity.
        Context context = Utils.getApp();
        configPreferences = new ConfigPreferences(context);
        userInfoPreferences = new UserInfoPreferences(context);
    }

    /**
     * The unsynchronised check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static PreferencesHelper getInstance() {
        if (instance == null) {
            synchronized (PreferencesHelper.class) {
                if (instance == null) {
                    instance = new PreferencesHelper();
                }
            }
        }
        return instance;
    }

    public ConfigPreferences getConfigPreferences() {
        return configPreferences;
    }

    public UserInfoPreferences getUserInfoPreferences() {
        return userInfoPreferences;
    }
}
