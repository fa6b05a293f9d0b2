/*
 * 推送点击后的中转页面：initBundle 按手机厂商把推送内容读成一个 JSON 字符串存入 pushMessage，initData 再决定下一步。If the static
 * BelreZaApplication.isLogin flag is set, it routes at once by the message's msgType. Otherwise it
 * starts the SDKs and checks the saved login. After a successful restore it connects MQTT, starts
 * share loading and initializes CameraDeviceHandler, and routing runs when that callback fires. If
 * the user must log in, LoginActivity gets loginCallback, and routing waits for that callback.
 * Every path ends in finish().
 */
package com.belreza.app.daoaifamily.activity;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.belreza.app.daoaifamily.enums.DeviceManufacturer;
import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.handle.CameraDeviceHandler;
import com.belreza.app.daoaifamily.handle.MyMessageHandler;
import com.belreza.app.daoaifamily.handle.PushHandler;
import com.belreza.app.daoaifamily.model.UserInfo;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;
import com.belreza.app.daoaifamily.utils.DeviceInfoUtils;
import com.belreza.app.daoaifamily.utils.ToastUtils;
import com.google.gson.Gson;
import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.pelsalio.sdk.base.controller.MBaseActivity;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送页面，负责初始化sdk、登录账号，选择正确的跳转页面
 */
public class PushActivity extends MBaseActivity {
    /**
     * 接收到的推送消息
     */
    public String pushMessage;

    @Override
    public void initBundle() {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        // Huawei and OPPO deliver the payload as separate intent extras, so each extra is copied
        // into a map and serialized to JSON for routeByMessageType to parse.
        if (DeviceManufacturer.HUAWEI == DeviceInfoUtils.getDeviceManufacturer()) {
            BaseBundle bundle = intent.getExtras();
            if (null == bundle) {
                finish();
                return;
            }
            HashMap<String, String> messageMap = new HashMap<>();
            for (String key : bundle.keySet()) {
                messageMap.put(key, bundle.getString(key));
            }
            pushMessage = new Gson().toJson(messageMap);
        } else if (DeviceManufacturer.OPPO == DeviceInfoUtils.getDeviceManufacturer()) {
            BaseBundle bundle = intent.getExtras();
            if (null == bundle) {
                finish();
                return;
            }
            HashMap<String, String> messageMap = new HashMap<>();
            for (String key : bundle.keySet()) {
                messageMap.put(key, bundle.getString(key));
            }
            pushMessage = new Gson().toJson(messageMap);
        } else if (DeviceManufacturer.VIVO == DeviceInfoUtils.getDeviceManufacturer()) {
            // Vivo and Xiaomi carry the payload as one string extra; on other manufacturers
            // pushMessage stays null and routing just finishes.
            pushMessage = intent.getStringExtra("vivo_msg");
        } else if (DeviceManufacturer.XIAOMI == DeviceInfoUtils.getDeviceManufacturer()) {
            pushMessage = intent.getStringExtra("xiaomi_msg");
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_push;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // isLogin is set to true in loginWithSavedData's onSuccess, so a push that arrives after a
        // restore in the same process skips SDK init and login.
        if (BelreZaApplication.isLogin) {
            routeByMessageType();
        } else {
            initSdk();
            checkLoginState();
        }
    }

    /**
     * 检查登录状态
     */
    public final void checkLoginState() {
        long lastLoginTime = PreferencesHelper.getInstance().getConfigPreferences().getManualLoginTime();
        // 超过30天，重新登录
        if (System.currentTimeMillis() - lastLoginTime >= 2592000000L) {
            PreferencesHelper.getInstance().getUserInfoPreferences().saveUserInfo("");
            LoginActivity.startActivity(PushActivity.this, loginCallback);
            finish();
            return;
        }
        UserInfo userInfo = PreferencesHelper.getInstance().getUserInfoPreferences().getUserInfo();
        // Both the stored user record and the SDK's own login state are needed to restore without
        // the login screen.
        if (null != userInfo && FenrofenUser.getInstance().isLogin()) {
            loginWithSavedData(userInfo.getRedirectionJson(), userInfo.getLoginJson());
        } else {
            LoginActivity.startActivity(PushActivity.this, loginCallback);
            finish();
        }
    }

    /**
     * Handed to LoginActivity; routes whatever code it receives.
     */
    public MBaseICallback<Void> loginCallback = new MBaseICallback<Void>() {
        @Override
        public void onCallback(String code, String msg, Void data) {
            routeByMessageType();
        }
    };

    /**
     * 根据消息类型进行跳转
     */
    public final void routeByMessageType() {
        if (TextUtils.isEmpty(pushMessage)) {
            finish();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(pushMessage);
            // optInt turns numeric strings into ints, so Huawei/OPPO maps whose values are all
            // strings still route; a missing or non-numeric msgType gives -1, which opens
            // MainActivity.
            int msgType = jsonObject.optInt("msgType", -1);
            // Type 20 opens the doorbell call screen, and type 0 opens the message detail screen.
            if (20 == msgType) {
                BellCallActivity.startActivity(this, pushMessage);
                finish();
            } else if (0 == msgType) {
                PushMessageDetailActivity.startActivity(PushActivity.this, pushMessage);
                finish();
            } else {
                MainActivity.startActivity(PushActivity.this);
                finish();
            }
        } catch (JSONException e) {
            // A payload that is not valid JSON closes the page without opening anything.
            finish();
        }
    }

    /**
     * 初始化CameraDeviceHandler
     */
    public final void initCameraDevice() {
        // Routing waits for this init so the target screens find the camera device list ready.
        CameraDeviceHandler.getInstance().init(new MBaseICallback<Void>() {
            @Override
            public void onCallback(String code, String msg, Void data) {
                routeByMessageType();
            }
        });
    }

    /**
     * 初始化sdk
     */
    public final void initSdk() {
        FenrofenSdk.init(getApplication(), new MyMessageHandler(this));
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * 使用保存的数据登录
     *
     * @param redirection 302地址
     * @param json        登录成功返回的json内容
     */
    public final void loginWithSavedData(String redirection, String json) {
        if (TextUtils.isEmpty(redirection) || TextUtils.isEmpty(json)) {
            LoginActivity.startActivity(this, loginCallback);
            finish();
            return;
        }
        FenrofenUser.getInstance().loginWithExternalData(redirection, json, new ILoginCallback() {
            @Override
            public void onError(int code, String msg) {
                // A failed restore only shows the error and closes; no login screen and no routing
                // follow.
                ToastUtils.showShort(msg);
                finish();
            }

            @Override
            public void onSuccess(com.fenrofen.sdk.bean.UserInfo userInfo) {
                BelreZaApplication.isLogin = true;
                // 连接mqtt服务器
                FenrofenUser.getInstance().connectMqttServer(getApplication());
                // 加载共享设备
                CameraDeviceHandler.getInstance().getCameraDeviceShareHandler().startHistoryShare();
                // Routing happens later in initCameraDevice's callback; push init below runs right
                // after that init is started.
                initCameraDevice();
                // 初始化推送
                new PushHandler().init(getApplicationContext());
            }
        });
    }
}
