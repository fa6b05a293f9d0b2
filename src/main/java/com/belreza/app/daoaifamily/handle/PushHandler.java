/*
 * Registers the device with the vendor push service that matches its manufacturer, reports the
 * resulting token to the Fenrofen user backend, then sends the user's language there. init chooses
 * at most one of four vendor paths and always calls syncLanguage afterwards, even for devices
 * matching none of them. Each vendor path passes its own integer type code to postPushToken; the
 * Vivo and Xiaomi paths also bind the logged-in user's alias, so they stop early when no user info
 * is loaded. Results are only logged.
 */
package com.belreza.app.daoaifamily.handle;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.belreza.app.daoaifamily.enums.DeviceManufacturer;
import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.utils.DeviceInfoUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.aaid.HmsInstanceId;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.listener.IPushQueryActionListener;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushHandler {

    /**
     * Uses the language saved in the config preferences, falling back to the system locale's
     * language code such as en; the backend's reply is ignored in both callbacks.
     */
    public final void syncLanguage() {
        //  同步语言到后台
        String language = PreferencesHelper.getInstance().getConfigPreferences().getLanguage();
        if (TextUtils.isEmpty(language)) {
            // Resources.getSystem reads the device-wide configuration rather than the app's, so a
            // locale set only inside the app is not seen here.
            language = Resources.getSystem().getConfiguration().locale.getLanguage();
        }
        FenrofenUser.getInstance().setChangeLanguage(language, new IStringResultCallback() {
            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }


    public final void initOppoPush(Context context) {
        // Registration is asynchronous: the token arrives in onRegister, which posts it with type
        // 4, while failures arrive in onError, which only logs.
        HeytapPushManager.register(context.getApplicationContext(), "OPPO_APP_KEY_PLACEHOLDER",
                "OPPO_APP_SECRET_PLACEHOLDER", new ICallBackResultService() {
                    @Override
                    public void onRegister(int code, String s, String s1, String s2) {
                        // The second argument is what gets posted as the token, so an empty value
                        // ends the callback without contacting the backend.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        FenrofenUser.getInstance().postPushToken(4, s, new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                Log.i(BelreZaApplication.LOG_TAG, "PushHandler: Oppo post token success");
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                Log.e(BelreZaApplication.LOG_TAG, "PushHandler: Oppo post token error : code = " + errorCode + "- msg = " + message);
                            }
                        });
                    }

                    @Override
                    public void onUnRegister(int i, String s, String s1) {

                    }

                    @Override
                    public void onGetPushStatus(int i, int i1) {

                    }

                    @Override
                    public void onGetNotificationStatus(int i, int i1) {

                    }

                    @Override
                    public void onError(int code, String s, String s1, String s2) {
                        Log.i(BelreZaApplication.LOG_TAG, "PushHandler: Oppo get token fail : code = " + code + "- msg = " + s);
                    }

                    @Override
                    public void onSetPushTime(int i, String s) {

                    }
                });
    }

    public final void initVivoPush(Context context) {
        // Only the registration id already assigned is queried here; a failed query only logs its
        // code.
        PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    Log.e(BelreZaApplication.LOG_TAG, "PushHandler: Vivo regid is empty");
                    return;
                }
                // The alias bound below comes from the user info, so nothing is posted or bound
                // until a user is loaded.
                UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
                if (userInfo == null) {
                    return;
                }
                FenrofenUser.getInstance().postPushToken(7, "", new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i(BelreZaApplication.LOG_TAG, "PushHandler: Vivo post token success");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Log.e(BelreZaApplication.LOG_TAG, "PushHandler: Vivo post token error : code = " + errorCode + "- msg = " + message);
                    }
                });
                // The alias is bound right after the token request is sent, without waiting for
                // that request's result.
                PushClient.getInstance(context).bindAlias(userInfo.getJpushAlias(), new IPushActionListener() {
                    @Override
                    public void onStateChanged(int i) {
                        Log.i(BelreZaApplication.LOG_TAG, "PushHandler: Vivo bind alias success");
                    }
                });
            }

            @Override
            public void onFail(Integer integer) {
                Log.i(BelreZaApplication.LOG_TAG, "PushHandler: Vivo get token fail : code = " + integer);
            }
        });
    }

    public final void initXiaomiPush(Context context) {
        // An empty stored id means the device is not yet registered: registerPush starts
        // registration and this call posts nothing, so the token and alias are only sent by a
        // later call once getRegId returns a value.
        String mRegId = MiPushClient.getRegId(context);
        if (TextUtils.isEmpty(mRegId)) {
            MiPushClient.registerPush(context, "XIAOMI_APP_ID_PLACEHOLDER", "XIAOMI_APP_KEY_PLACEHOLDER");
        } else {
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (userInfo == null) {
                return;
            }
            FenrofenUser.getInstance().postPushToken(3, "", new IResultCallback() {
                @Override
                public void onSuccess() {
                    Log.i(BelreZaApplication.LOG_TAG, "PushHandler: Xiaomi post token success");
                }

                @Override
                public void onError(int errorCode, String message) {
                    Log.e(BelreZaApplication.LOG_TAG, "PushHandler: Xiaomi post token error : code = " + errorCode + "- msg = " + message);
                }
            });
            // The null argument is the category passed along with the alias.
            MiPushClient.setAlias(context, userInfo.getJpushAlias(), null);
        }
    }

    public final void initHuaweiPush(Context context) {
        // getToken is a blocking call, so it runs on a cached background thread and onSuccess
        // handles the returned token; an exception from doInBackground goes to the task's failure
        // callback, which is not overridden here.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() throws Throwable {
                String  appId = "HUAWEI_APP_ID_PLACEHOLDER";
                // HCM is the token scope passed with the app id.
                return HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            }

            @Override
            public void onSuccess(String result) {
                // An empty token is not posted; a non-empty one is sent with type 2.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                FenrofenUser.getInstance().postPushToken(2, result, new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i(BelreZaApplication.LOG_TAG, "PushHandler: HMS post token success");
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Log.e(BelreZaApplication.LOG_TAG, "PushHandler: HMS post token error : code = " + errorCode + "- msg = " + message);
                    }
                });
            }
        });
    }

    public void init(Context context) {
        // getDeviceManufacturer is called again for each branch tested, up to four times; a
        // manufacturer matching none of the four sets up no push service.
        if (DeviceManufacturer.HUAWEI == DeviceInfoUtils.getDeviceManufacturer()) {
            initHuaweiPush(context);
        } else if (DeviceManufacturer.XIAOMI == DeviceInfoUtils.getDeviceManufacturer()) {
            initXiaomiPush(context);
        } else if (DeviceManufacturer.OPPO == DeviceInfoUtils.getDeviceManufacturer()) {
            initOppoPush(context);
        } else if (DeviceManufacturer.VIVO == DeviceInfoUtils.getDeviceManufacturer()) {
            initVivoPush(context);
        }
        syncLanguage();
    }
}
