/*
 * Stand-in for vivo's push SDK client (com.vivo.push, vendor-hosted, not served here), with the members the app
 * calls. No push service can be had here: turnOnPush() makes a registration id on the device (a random id kept per
 * app in SharedPreferences) and reports state 0; getRegId() hands it back; bindAlias() keeps the alias. Results
 * reach the app's listeners on the main thread; nothing is sent anywhere.
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static final String PREFS = "vivo_push";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_ALIAS = "alias";
    // 状态码：0 成功；未初始化；尚未注册（未打开推送）
    private static final int STATE_OK = 0;
    private static final int STATE_NOT_INITIALIZED = 101;
    private static final int STATE_NOT_REGISTERED = 102;

    private static volatile PushClient instance;

    private final SharedPreferences preferences;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PushConfig config;

    private PushClient(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static PushClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient(context);
                }
            }
        }
        return instance;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (!config.agreePrivacyStatement) {
            throw new VivoPushException("the privacy statement has not been agreed");
        }
        this.config = config;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (config == null) {
            mainHandler.post(() -> listener.onStateChanged(STATE_NOT_INITIALIZED));
            return;
        }
        // The real SDK gets this id from vivo's push server; here it is made locally once and kept
        // until app data is cleared.
        if (preferences.getString(KEY_REG_ID, null) == null) {
            preferences.edit().putString(KEY_REG_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        mainHandler.post(() -> listener.onStateChanged(STATE_OK));
    }

    public void getRegId(IPushQueryActionListener listener) {
        String regId = preferences.getString(KEY_REG_ID, null);
        if (regId == null) {
            mainHandler.post(() -> listener.onFail(STATE_NOT_REGISTERED));
            return;
        }
        mainHandler.post(() -> listener.onSuccess(regId));
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (preferences.getString(KEY_REG_ID, null) == null) {
            mainHandler.post(() -> listener.onStateChanged(STATE_NOT_REGISTERED));
            return;
        }
        preferences.edit().putString(KEY_ALIAS, alias).apply();
        mainHandler.post(() -> listener.onStateChanged(STATE_OK));
    }
}
