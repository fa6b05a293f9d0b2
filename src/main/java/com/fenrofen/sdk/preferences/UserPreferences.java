/*
 * Persists the signed-in user's data as JSON strings in the private SharedPreferences file
 * FENROFEN_USER, with one key each for user info, MQTT info and two IoT records. Each store
 * serializes with fastjson and writes with commit, returning whether the write succeeded. Each
 * load reads its key back and returns null when the key is absent or parsing fails. load also
 * copies the stored server settings into static fields of FenrofenSmartSdk, so reading the user
 * restores SDK configuration as a side effect.
 */
package com.fenrofen.sdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.bean.FenrofenIotInfo;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.user.UserStorage;

public class UserPreferences implements UserStorage {

    private SharedPreferences mSharedPreferences;

    /**
     * A null context leaves mSharedPreferences null, and every other method dereferences it, so
     * such an instance throws on first use.
     */
    public UserPreferences(Context context) {
        if (context != null) {
            mSharedPreferences = context.getSharedPreferences("FENROFEN_USER", Context.MODE_PRIVATE);
        }
    }

    @Override
    public UserInfo load() {
        UserInfo userInfo = null;
        String json = mSharedPreferences.getString("user_info", null);
        if (json != null) {
            try {
                userInfo = JSON.parseObject(json, UserInfo.class);
            } catch (Exception e) {
                // A malformed stored string yields null instead of an exception.
                return userInfo;
            }
            try {
                // The SDK globals are set only when both the API server and the user token are
                // non-empty. Any exception from this step is swallowed, and the parsed user is
                // still returned.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getApiServer()) && !TextUtils.isEmpty(userInfo.getUserToken())) {
                    FenrofenSmartSdk.partnerId = userInfo.getPartnerId();
                    FenrofenSmartSdk.apiServer = userInfo.getApiServer();
                    FenrofenSmartSdk.logServer = userInfo.getLogServer();
                    FenrofenSmartSdk.addUserServerUrl(userInfo.getCountryCode(), userInfo.getUserAccount(), userInfo.getApiServer());
                }
            } catch (Exception e) {
            }
        }
        return userInfo;
    }

    @Override
    public boolean remove() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // putString with a null value acts as a removal, so this commit clears both user_info and
        // user_mqtt in one write. The two IoT keys stay in place.
        editor.putString("user_info", null);
        editor.putString("user_mqtt", null);
        editor.remove("user_info");
        return editor.commit();
    }

    /**
     * Writes both records in a single commit, so they are saved together or not at all.
     */
    public boolean store(UserInfo info, MqttInfo mqttInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("user_info", JSON.toJSONString(info));
        editor.putString("user_mqtt", JSON.toJSONString(mqttInfo));
        return editor.commit();
    }

    @Override
    public boolean store(UserInfo info) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("user_info", JSON.toJSONString(info));
        return editor.commit();
    }

    @Override
    public boolean storeMqtt(MqttInfo mqttInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("user_mqtt", JSON.toJSONString(mqttInfo));
        return editor.commit();
    }

    @Override
    public MqttInfo loadMqtt() {
        MqttInfo mqttInfo = null;
        String json = mSharedPreferences.getString("user_mqtt", null);
        if (json != null) {
            try {
                mqttInfo = JSON.parseObject(json, MqttInfo.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mqttInfo;
    }

    @Override
    public boolean storeFenrofenIot(FenrofenIotInfo fenrofenIotInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("user_fenrofen_iot", JSON.toJSONString(fenrofenIotInfo));
        return editor.commit();
    }

    @Override
    public FenrofenIotInfo loadFenrofenIot() {
        FenrofenIotInfo mqttIotInfo = null;
        String json = mSharedPreferences.getString("user_fenrofen_iot", null);
        if (json != null) {
            try {
                // An empty stored string is treated like a missing key and gives null; loadMqtt
                // has no such check.
                if (!json.equals("")){
                    mqttIotInfo = JSON.parseObject(json, FenrofenIotInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mqttIotInfo;
    }

    @Override
    public boolean storeMqttIot(MqttIotInfo mqttIotInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("user_mqtt_iot", JSON.toJSONString(mqttIotInfo));
        return editor.commit();
    }

    @Override
    public MqttIotInfo loadMqttIot() {
        MqttIotInfo mqttIotInfo = null;
        String json = mSharedPreferences.getString("user_mqtt_iot", null);
        if (json != null) {
            try {
                if (!json.equals("")){
                    mqttIotInfo = JSON.parseObject(json, MqttIotInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mqttIotInfo;
    }
}
