/*
 * Stand-in for OPPO's Heytap push SDK (com.heytap.msp.push, vendor-hosted, not served here), with the members the
 * app calls. No push service can be had here: register() hands out a registration id made on the device (a random
 * id kept per app in SharedPreferences) through the app's callback on the main thread; nothing is sent anywhere.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    private static final String TAG = "HeytapPush";
    private static final String PREFS = "heytap_push";
    private static final String KEY_REGISTER_ID = "register_id";
    // 未调用 init 就注册
    private static final int CODE_NOT_INIT = -1;

    private static Context appContext;
    private static boolean needLog;

    public static void init(Context context, boolean needLog) {
        appContext = context.getApplicationContext();
        HeytapPushManager.needLog = needLog;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        final String packageName = context.getPackageName();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (appContext == null) {
            mainHandler.post(() -> callback.onError(CODE_NOT_INIT, "HeytapPushManager.init() was not called", packageName, ""));
            return;
        }
        SharedPreferences preferences = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String registerId = preferences.getString(KEY_REGISTER_ID, null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_REGISTER_ID, registerId).apply();
        }
        if (needLog) {
            Log.i(TAG, "register appKey=" + appKey + " registerId=" + registerId);
        }
        final String id = registerId;
        mainHandler.post(() -> callback.onRegister(0, id, packageName, ""));
    }
}
