/*
 * Stand-in for Huawei's HMS push token API (com.huawei.hms.aaid, vendor-hosted, not served here), with the members the
 * app calls. No push service can be had here: getToken() hands out a token made on the device (a random id kept per
 * app id in SharedPreferences); nothing is sent anywhere. The app calls it off the main thread.
 */
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class HmsInstanceId {
    private static final String PREFS = "hms_push";

    private final SharedPreferences preferences;

    private HmsInstanceId(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        String key = "token_" + appId + "_" + scope;
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
