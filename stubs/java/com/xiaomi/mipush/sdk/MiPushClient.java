/*
 * Stand-in for Xiaomi's push SDK (com.xiaomi.mipush.sdk, vendor-hosted, not served here), with the members the app
 * calls. No push service can be had here: registerPush() makes a registration id on the device (a random id kept per
 * app in SharedPreferences), getRegId() returns it (null before registering), setAlias() keeps the alias; nothing is
 * sent anywhere.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    private static final String PREFS = "mipush";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_ALIAS = "alias";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getRegId(Context context) {
        return preferences(context).getString(KEY_REG_ID, null);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences preferences = preferences(context);
        if (preferences.getString(KEY_REG_ID, null) == null) {
            preferences.edit().putString(KEY_REG_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static void setAlias(Context context, String alias, String category) {
        preferences(context).edit().putString(KEY_ALIAS, alias).apply();
    }
}
