/*
 * Holds the logged-in user's session and turns app calls into signed POST requests against
 * FenrofenSmartSdk.apiServer, or, for device parameters, into config calls on FenrofenIotManager
 * addressed by the current camera's serial number. Login parses the server data, fills the global
 * server settings, posts the login, saves the user, then fetches IoT connection info, and only
 * after that reports success. User and IoT info are cached in fields and lazily reloaded from
 * UserPreferences, which needs FenrofenSdk.init to have set the Application. Per-device calls read
 * the shared cameraInfo chosen through setCameraInfo, and the reply handlers treat result code
 * 1001 as success; the PTZ call only logs its code.
 */
package com.fenrofen.sdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.dormelin.utils.FenrofenQRUtil;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.DeviceUpgradeInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.bean.ShareMessage;
import com.fenrofen.sdk.bean.ShareUserInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.ICheckNewFirmwareForDevCallback;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.ICreateQRCodeCallback;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IShareMessageCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.OkGo;
import com.fenrofen.sdk.http.RequestParams;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.http.StringCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.preferences.UserPreferences;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.RequestUtils;
import com.fenrofen.sdk.utils.SdkUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * 登录用户：会话、设备列表、设备参数、分享、报警消息、音乐、固件、门铃与推送
 */
public class FenrofenUser {
    /**
     * Besides logging, this value is the OkGo tag attached to every request made by post.
     */
    public final String TAG = getClass().getSimpleName();
    /**
     * Each path is appended to FenrofenSmartSdk.apiServer in post and also passed to
     * SdkUtils.getOKHttpHeader, so the headers are built per endpoint.
     */
    public final String API_LOGIN = "/v1/app/user/login";//外部数据登录
    public final String API_IOT_INFO = "/v1/app/user/iot";//IoT连接信息
    public final String API_PUSH_TOKEN = "/v1/app/user/push-token";//推送token
    public final String API_LANGUAGE = "/v1/app/user/language";//语言
    public final String API_DEVICE_LIST = "/v1/app/device/list";//设备列表
    public final String API_RENAME_DEVICE = "/v1/app/device/rename";//设备改名
    public final String API_DEVICE_TOKEN = "/v1/app/device/token";//添加设备token
    public final String API_FIRMWARE_CHECK = "/v1/app/device/firmware/check";//检测新固件
    public final String API_FIRMWARE_VERSION = "/v1/app/device/firmware/version";//设备固件版本
    public final String API_FIRMWARE_UPGRADE = "/v1/app/device/firmware/upgrade";//开始升级
    public final String API_SHARE_LIST = "/v1/app/share/list";//设备的分享用户
    public final String API_SHARE_ADD = "/v1/app/share/add";//分享设备
    public final String API_SHARE_CANCEL = "/v1/app/share/cancel";//取消分享
    public final String API_SHARE_MESSAGES = "/v1/app/share/messages";//待处理的分享
    public final String API_SHARE_DEAL = "/v1/app/share/deal";//处理分享
    public final String API_ALARM_LIST = "/v1/app/alarm/list";//报警消息
    public final String API_MUSIC_LIST = "/v1/app/music/list";//音乐列表
    public final String API_MUSIC_STATUS = "/v1/app/music/status";//播放状态
    public final String API_MUSIC_PLAY = "/v1/app/music/play";//播放
    public final String API_MUSIC_PAUSE = "/v1/app/music/pause";//暂停
    public final String API_BELL_ANSWER = "/v1/app/bell/answer";//接听门铃
    public final String API_BELL_HANGUP = "/v1/app/bell/hangup";//挂断门铃
    public final String API_PTZ = "/v1/app/ptz";//云台

    // 设备 IoT 属性
    public static final String IOT_LED = "110";
    /**
     * These strings are JSON property names: setIot writes them with their values into one config
     * object, and getSDCardInfo reads its three SD keys back from the reply under the same names.
     */
    public static final String IOT_RGB_LIGHT = "111";
    public static final String IOT_RGB_LIGHT_MODE = "112";
    public static final String IOT_MUSIC_VOLUME = "113";
    public static final String IOT_SD_STATUS = "114";
    public static final String IOT_SD_CAPACITY = "115";
    public static final String IOT_SD_REMAINING = "116";
    public static final String IOT_HUMAN_TRACK = "117";
    public static final String IOT_MOTION = "118";
    public static final String IOT_MOTION_SENSITIVITY = "119";
    public static final String IOT_CRY = "120";
    public static final String IOT_HUMAN = "121";
    public static final String IOT_SOUND = "122";
    public static final String IOT_SOUND_SENSITIVITY = "123";
    public static final String IOT_PIR = "124";
    public static final String IOT_PIR_SENSITIVITY = "125";
    public static final String IOT_RGB_LIGHT_COLOR = "126";
    public static final String IOT_REBOOT = "802";
    public static final String IOT_FORMAT_SD = "806";

    /**
     * Created lazily by getInstance; the field is package-visible and not final.
     */
    static FenrofenUser mInstance;

    /**
     * Null means no session in memory; getUserInfo refills it from preferences, and a failed login
     * resets it to null.
     */
    private UserInfo userInfo;
    /**
     * Cached IoT credentials; getMqttIotInfo refills it from preferences, and saveMqttIotInfo also
     * copies the access id and key into FenrofenSmartSdk.
     */
    private MqttIotInfo mqttIotInfo;
    /**
     * The current device: parameter, SD card, music, PTZ and alarm calls read its ids, and
     * noCamera guards several of them against it being null.
     */
    private CameraInfo cameraInfo;
    private FenrofenDeviceController controller;
    private PrtpDeviceController prtpDeviceController;
    /**
     * Holds the token from the last successful getToken; createQRCode embeds it as field t, so
     * getToken must finish before the code is built.
     */
    private String addDeviceToken = "";

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized FenrofenUser getInstance() {
        if (mInstance == null) {
            mInstance = new FenrofenUser();
        }
        return mInstance;
    }

    /**
     * Null until FenrofenSdk.init has run, which is why getUserInfo and getMqttIotInfo check it
     * before touching storage.
     */
    private Context getContext() {
        return FenrofenSdk.getInstance().getApplication();
    }

    /**
     * Builds a fresh UserPreferences over the SDK's Application on each call; nothing is cached
     * here.
     */
    private UserPreferences storage() {
        return new UserPreferences(getContext());
    }

    // ---------------- 会话

    /**
     * 用 App 服务器下发的数据登录云端
     *
     * @param redirectionJson 服务器地址等
     * @param loginJson       云端账号与token
     */
    public void loginWithExternalData(String redirectionJson, String loginJson, ILoginCallback callback) {
        BaseJSONObject redirection;
        BaseJSONObject login;
        // Both strings are parsed before any global setting changes, so malformed or null JSON
        // reports 1003 and returns with nothing stored.
        try {
            redirection = new BaseJSONObject(redirectionJson);
            login = new BaseJSONObject(loginJson);
        } catch (JSONException | NullPointerException e) {
            callback.onError(1003, RequestUtils.getRequestDesc(getContext(), 1003));
            return;
        }
        // Fields are read with opt getters, so missing keys yield empty defaults instead of
        // failing and the login request still goes out.
        UserInfo info = new UserInfo();
        info.setUserAccount(login.optString("userAccount"));
        info.setUserToken(login.optString("userToken"));
        info.setNickName(login.optString("nickName"));
        info.setApiServer(redirection.optString("apiServer"));
        info.setLogServer(redirection.optString("logServer"));
        info.setPartnerId(redirection.optString("partnerId"));
        info.setCountryCode(redirection.optString("countryCode"));
        // The server settings are written globally before the request because post builds its URL
        // from FenrofenSmartSdk.apiServer; they stay set even if the login later fails.
        FenrofenSmartSdk.apiServer = info.getApiServer();
        FenrofenSmartSdk.logServer = info.getLogServer();
        FenrofenSmartSdk.partnerId = info.getPartnerId();
        FenrofenSmartSdk.fenrofenPlatOpenApiServer = redirection.optString("openApiServer");
        FenrofenSmartSdk.addUserServerUrl(info.getCountryCode(), info.getUserAccount(), info.getApiServer());
        // The session is held in memory while the request runs but not persisted; the failure
        // branch below clears it again.
        userInfo = info;
        RequestParams requestParams = new RequestParams(2);
        requestParams.put("userAccount", info.getUserAccount());
        requestParams.put("userToken", info.getUserToken());
        Logger.i(TAG, "--->loginWithExternalData,apiServer:" + FenrofenSmartSdk.apiServer);
        // On success the server-assigned fields are filled, the user is persisted, and IoT info is
        // fetched with type 0; the caller hears back only after that second request, so an IoT
        // failure reaches onError even though the user is already saved.
        post(API_LOGIN, requestParams, new StringCallback((data, requestCode) -> {
            if (data.getResultCode() != 1001) {
                userInfo = null;
                callback.onError(data.getResultCode(), errorMessage(data));
                return;
            }
            BaseJSONObject result = data.getJsonResult().optBaseJSONObject("result");
            info.setUserID(result.optLong("userID"));
            // Keeps the nickname taken from loginJson when the reply carries none.
            info.setNickName(result.optString("nickName", info.getNickName()));
            info.setClientID(result.optString("clientID"));
            info.setIotType(result.optInt("iotType"));
            info.setJpushAlias(result.optString("jpushAlias"));
            // Login time is stored as epoch milliseconds in text form, e.g. "1700000000000".
            info.setLoginTime(String.valueOf(System.currentTimeMillis()));
            saveUser(info);
            getIotInfoV2(new IResultCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess(info);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    callback.onError(errorCode, errorMsg);
                }
            }, 0);
        }));
    }

    /**
     * Goes through getUserInfo, so a user persisted by an earlier run counts as logged in once the
     * context is set.
     */
    public boolean isLogin() {
        return getUserInfo() != null;
    }

    /**
     * Loads from preferences only while the cache is empty and a context exists; without init this
     * returns null.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null && getContext() != null) {
            userInfo = storage().load();
        }
        return userInfo;
    }

    /**
     * Updates memory and preferences together so both agree.
     */
    public void saveUser(UserInfo info) {
        userInfo = info;
        storage().store(info);
    }

    /**
     * 退出登录：清除会话、IoT 凭证与当前设备
     */
    public void removeUserInfo() {
        // Clears the stored user, overwrites the stored IoT info with null, and then drops each
        // in-memory copy so later getters find nothing to return.
        storage().remove();
        storage().storeMqttIot(null);
        userInfo = null;
        mqttIotInfo = null;
        cameraInfo = null;
        controller = null;
        // Lets FenrofenIotManager drop its own copy of the IoT credentials as well.
        FenrofenIotManager.getInstance().clearMqttIotInfo();
    }

    /**
     * Same lazy pattern as getUserInfo, reading the IoT record from preferences.
     */
    public MqttIotInfo getMqttIotInfo() {
        if (mqttIotInfo == null && getContext() != null) {
            mqttIotInfo = storage().loadMqttIot();
        }
        return mqttIotInfo;
    }

    /**
     * Expects non-null info because its access id and key are copied out; removeUserInfo clears
     * the record through storage directly instead.
     */
    public void saveMqttIotInfo(MqttIotInfo info) {
        mqttIotInfo = info;
        storage().storeMqttIot(info);
        FenrofenSmartSdk.fenrofenPlatAccessId = info.getAccessId();
        FenrofenSmartSdk.fenrofenPlatAccessKey = info.getAccessKey();
    }

    /**
     * 获取 IoT 连接信息（MQTT 与开放接口凭证）
     *
     * @param type 0 登录时获取，1 凭证过期后刷新
     */
    public void getIotInfoV2(IResultCallback callback, int type) {
        // type appears only in this log line; both values send the same empty request and take the
        // same path.
        Logger.i(TAG, "--->getIotInfoV2,type:" + type);
        post(API_IOT_INFO, new RequestParams(0), new StringCallback((data, requestCode) -> {
            if (data.getResultCode() != 1001) {
                callback.onError(data.getResultCode(), errorMessage(data));
                return;
            }
            // The result object is mapped into MqttIotInfo and saved, then FenrofenIotManager is
            // cleared and re-initialised so it works with the new credentials before the caller is
            // told.
            saveMqttIotInfo(JSON.parseObject(data.getJsonResult().optBaseJSONObject("result").toString(), MqttIotInfo.class));
            FenrofenIotManager.getInstance().clearMqttIotInfo();
            FenrofenIotManager.getInstance().init();
            callback.onSuccess();
        }));
    }

    /**
     * 刷新 IoT token，成功返回 IoT 信息 JSON（含 iotToken）
     */
    public void getIotToken(IStringResultCallback callback) {
        // Calls the same endpoint as getIotInfoV2 but saves nothing and does not touch
        // FenrofenIotManager; the result object goes to the caller as JSON text.
        post(API_IOT_INFO, new RequestParams(0), new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess(data.getJsonResult().optBaseJSONObject("result").toString());
            } else {
                callback.onError(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    /**
     * 校验登录是否失效（1023）：用当前凭证取一次 IoT 信息
     */
    public void check1023(IStringResultCallback callback) {
        // One getIotToken request; the caller learns the outcome from onSuccess or the error code.
        getIotToken(callback);
    }

    /**
     * Needs a session; with no stored IoT info it fetches that first and connects in the callback,
     * otherwise it connects straight away.
     */
    public void connectMqttServer(Application application) {
        UserInfo info = getUserInfo();
        // No session, so there is nothing to connect.
        if (info == null) {
            return;
        }
        // The callback reads the mqttIotInfo field rather than a value captured now, because
        // saveMqttIotInfo fills it during the fetch.
        if (getMqttIotInfo() == null) {
            getIotInfoV2(new IResultCallback() {
                @Override
                public void onSuccess() {
                    MqttMangerUtils.getInstance().addConnectIot(info.getIotType(), info, mqttIotInfo, application);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Fetch failures are only logged and no connection is attempted.
                    Logger.e(TAG, "--->connectMqttServer,code:" + errorCode + " ;message:" + errorMsg);
                }
            }, 0);
            return;
        }
        MqttMangerUtils.getInstance().addConnectIot(info.getIotType(), info, mqttIotInfo, application);
    }

    /**
     * Delegates to MqttMangerUtils, which owns the connection.
     */
    public void disConnectMqttService() {
        MqttMangerUtils.getInstance().disConnectService();
    }

    /**
     * Reads the host app's version name through AppUtils.
     */
    public String getAppVersionName() {
        return AppUtils.getAppVersionName();
    }

    /**
     * Both values are sent as given; resultCallback maps the reply to onSuccess or onError.
     */
    public void postPushToken(int pushType, String pushToken, IResultCallback callback) {
        RequestParams requestParams = new RequestParams(2);
        requestParams.put("pushType", pushType);
        requestParams.put("pushToken", pushToken);
        post(API_PUSH_TOKEN, requestParams, resultCallback(callback));
    }

    /**
     * On success the caller receives the reply's result field as text.
     */
    public void setChangeLanguage(String language, IStringResultCallback callback) {
        RequestParams requestParams = new RequestParams(1);
        requestParams.put("language", language);
        post(API_LANGUAGE, requestParams, stringCallback(callback));
    }

    // ---------------- 设备

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * Selecting the current device: parameter, music, PTZ and alarm calls made afterwards all read
     * this value.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /**
     * 当前设备的连接会话
     */
    public FenrofenDeviceController getController() {
        // May be null after removeUserInfo or before setController.
        return controller;
    }

    /**
     * Replaces the current session object; removeUserInfo resets it to null.
     */
    public void setController(FenrofenDeviceController controller) {
        this.controller = controller;
    }

    public void setPrtpDeviceController(PrtpDeviceController prtpDeviceController) {
        this.prtpDeviceController = prtpDeviceController;
    }

    /**
     * The result object is mapped with fastjson into a single FenrofenDevice.
     */
    public void getDeviceList(IDevListCallback callback) {
        post(API_DEVICE_LIST, new RequestParams(0), new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess(JSON.parseObject(data.getJsonResult().optBaseJSONObject("result").toString(), FenrofenDevice.class));
            } else {
                callback.onError(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    /**
     * All three fields go in one request; the reply is mapped by resultCallback.
     */
    public void renameDevice(String deviceId, int channel, String deviceName, IResultCallback callback) {
        RequestParams requestParams = new RequestParams(3);
        requestParams.put("deviceID", deviceId);
        requestParams.put("channel", channel);
        requestParams.put("deviceName", deviceName);
        post(API_RENAME_DEVICE, requestParams, resultCallback(callback));
    }

    /**
     * 获取添加设备的 token，生成配网二维码时使用
     */
    public void getToken(IGetTokenCallback callback) {
        post(API_DEVICE_TOKEN, new RequestParams(0), new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                BaseJSONObject result = data.getJsonResult().optBaseJSONObject("result");
                // Cached before the callback so createQRCode can embed it; leftTime and
                // smartSwitch are passed through as read, 0 when absent.
                addDeviceToken = result.optString("token");
                callback.onSuccess(addDeviceToken, result.optInt("leftTime"), result.optInt("smartSwitch"));
            } else {
                callback.onError(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    /**
     * 生成配网二维码：Wi-Fi 名称、密码、加密方式与添加 token，经设备协议加密后编码
     *
     * @param showInApp 调用方均传 false
     */
    public void createQRCode(String ssid, String password, String wifiSecurity, ICreateQRCodeCallback callback, boolean showInApp) {
        // Short keys s, p, e and t carry the SSID, password, security type and the add-device
        // token from the last getToken.
        BaseJSONObject wifi = new BaseJSONObject();
        wifi.put("s", ssid);
        wifi.put("p", password);
        wifi.put("e", wifiSecurity);
        wifi.put("t", addDeviceToken);
        // FenrofenQRUtil.encryptQR turns the JSON text into the bytes that get encoded.
        byte[] content = FenrofenQRUtil.encryptQR(wifi.toString());
        try {
            // ISO-8859-1 maps each byte to one char, and the matching charset hint makes ZXing
            // write those chars back as the same bytes, so binary content survives; the matrix is
            // requested at 400 by 400.
            BitMatrix matrix = new QRCodeWriter().encode(new String(content, StandardCharsets.ISO_8859_1), BarcodeFormat.QR_CODE,
                    400, 400, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "ISO-8859-1"));
            // Pixels are row-major at index y * width + x, black for set modules and white
            // otherwise; on a 400-wide matrix, x = 3 and y = 2 land at index 803.
            int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            callback.onSuccess(Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888));
        } catch (Exception e) {
            // Encoding errors are logged with their message.
            Logger.e(TAG, "--->createQRCode:" + e.getMessage());
        }
    }

    public void startPTZControl(String direction) {
        // Reads deviceID from the current camera; the reply code is only logged, and nothing is
        // reported back to the caller.
        RequestParams requestParams = new RequestParams(2);
        requestParams.put("deviceID", cameraInfo.getDeviceID());
        requestParams.put("direction", direction);
        post(API_PTZ, requestParams, new StringCallback((data, requestCode) ->
                Logger.i(TAG, "--->startPTZControl:" + direction + " ,code:" + data.getResultCode())));
    }

    // ---------------- 设备参数（经开放接口下发给当前设备）

    public void getDeviceParams(IGetDeviceParamsCallback callback) {
        // The method reference adapts onFailed to the BiConsumer noCamera takes; with no current
        // device it reports 1003 and the call stops here.
        if (noCamera(callback::onFailed)) {
            return;
        }
        // The device is addressed by snNum, not deviceID, when going through FenrofenIotManager.
        FenrofenIotManager.getInstance().getDeviceAllConfig(cameraInfo.getSnNum(), false, callback);
    }

    /**
     * Requests only the three SD keys and reads the reply back by the same strings.
     */
    public void getSDCardInfo(ISDCardInfoCallback callback) {
        if (noCamera(callback::onFailed)) {
            return;
        }
        List<String> keys = Arrays.asList(IOT_SD_STATUS, IOT_SD_CAPACITY, IOT_SD_REMAINING);
        FenrofenIotManager.getInstance().getDeviceConfig(cameraInfo.getSnNum(), keys, false, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseJSONObject iot = new BaseJSONObject(result);
                    SDCardInfo info = new SDCardInfo();
                    // Status is read as an int while capacity and remaining space stay strings.
                    info.setSdStatus(iot.optInt(IOT_SD_STATUS));
                    info.setSdCapacity(iot.optString(IOT_SD_CAPACITY));
                    info.setSdRemainingCapacity(iot.optString(IOT_SD_REMAINING));
                    callback.onSuccess(info);
                } catch (JSONException e) {
                    // A reply that is not valid JSON is reported as 1006 with its local
                    // description.
                    callback.onFailed(1006, RequestUtils.getRequestDesc(getContext(), 1006));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * Writes value 1 under the format key and adapts ISetDeviceParamsCallback to
     * ISDCardFormatCallback.
     */
    public void startSDCardFormat(ISDCardFormatCallback callback) {
        setIot(new Object[]{IOT_FORMAT_SD, 1}, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    public void setDevicesReboot(ISetDeviceParamsCallback callback) {
        // Same write pattern as formatting: value 1 under the reboot key.
        setIot(new Object[]{IOT_REBOOT, 1}, callback);
    }

    public void setLED(int enable, ISetDeviceParamsCallback callback) {
        setIot(new Object[]{IOT_LED, enable}, callback);
    }

    public void switchRgbLight(int enable, ISetDeviceParamsCallback callback) {
        setIot(new Object[]{IOT_RGB_LIGHT, enable}, callback);
    }

    public void setRgbLightMode(int mode, String color, ISetDeviceParamsCallback callback) {
        // Mode and color go into one config write as two pairs.
        setIot(new Object[]{IOT_RGB_LIGHT_MODE, mode, IOT_RGB_LIGHT_COLOR, color}, callback);
    }

    public void setMusicVolume(int volume, ISetDeviceParamsCallback callback) {
        setIot(new Object[]{IOT_MUSIC_VOLUME, volume}, callback);
    }

    public void setHumanTrack(int enable, ISetDeviceParamsCallback callback) {
        setIot(new Object[]{IOT_HUMAN_TRACK, enable}, callback);
    }

    public void setMotionDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        // Enable flag and sensitivity travel together, so both change in a single write.
        setIot(new Object[]{IOT_MOTION, enable, IOT_MOTION_SENSITIVITY, sensitivity}, callback);
    }

    public void setPirDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        setIot(new Object[]{IOT_PIR, enable, IOT_PIR_SENSITIVITY, sensitivity}, callback);
    }

    public void setSoundDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        setIot(new Object[]{IOT_SOUND, enable, IOT_SOUND_SENSITIVITY, sensitivity}, callback);
    }

    public void setCryDetection(int enable, ISetDeviceParamsCallback callback) {
        setIot(new Object[]{IOT_CRY, enable}, callback);
    }

    public void setHumanDetection(int enable, ISetDeviceParamsCallback callback) {
        setIot(new Object[]{IOT_HUMAN, enable}, callback);
    }

    /**
     * 设置当前设备的 IoT 属性：键值成对
     */
    private void setIot(Object[] keyValues, ISetDeviceParamsCallback callback) {
        // keyValues must have even length with a String at each even index; {IOT_MOTION, 1,
        // IOT_MOTION_SENSITIVITY, 3} yields two properties.
        BaseJSONObject setData = new BaseJSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            setData.put((String) keyValues[i], keyValues[i + 1]);
        }
        // There is no noCamera check here, so cameraInfo must be set before any setter is called.
        FenrofenIotManager.getInstance().setDeviceConfig(cameraInfo.getSnNum(), setData, new IStringResultCallback() {
            @Override
            public void onSuccess(String result) {
                // The config reply text is dropped; only success is passed on.
                callback.onSuccess();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    // ---------------- 固件

    public void checkNewFirmwareForDev(String deviceId, String snNum, String tp, ICheckNewFirmwareForDevCallback callback) {
        // tp is sent as given; a 1001 reply's result maps to DeviceUpgradeInfo.
        RequestParams requestParams = new RequestParams(3);
        requestParams.put("deviceID", deviceId);
        requestParams.put("snNum", snNum);
        requestParams.put("tp", tp);
        post(API_FIRMWARE_CHECK, requestParams, new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess(JSON.parseObject(data.getJsonResult().optBaseJSONObject("result").toString(), DeviceUpgradeInfo.class));
            } else {
                callback.onError(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    /**
     * Sends the download URL, md5 and target version; failures go to onFailed rather than onError.
     */
    public void startDeviceUpgrade(String deviceId, String upgradeUrl, String md5, String newVersion, IDeviceUpgradeCallback callback) {
        RequestParams requestParams = new RequestParams(4);
        requestParams.put("deviceID", deviceId);
        requestParams.put("upgradeUrl", upgradeUrl);
        requestParams.put("md5", md5);
        requestParams.put("newVersion", newVersion);
        post(API_FIRMWARE_UPGRADE, requestParams, new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess();
            } else {
                callback.onFailed(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    /**
     * 设备当前固件，返回应答 JSON：result.devVersion、result.protocolVersion 与能力集
     */
    public void getDeviceFirmwareVersion(String deviceId, IStringResultCallback callback) {
        RequestParams requestParams = new RequestParams(1);
        requestParams.put("deviceID", deviceId);
        post(API_FIRMWARE_VERSION, requestParams, new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                // data.getResult() is handed over as is, and the caller reads the result fields
                // from it.
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    // ---------------- 报警消息

    /**
     * 设备某天的报警消息，按时间先后，一页 20 条
     *
     * @param deviceId   设备 id
     * @param day        日期 yyyyMMdd
     * @param eventTime  此 eventTime（yyyyMMddHHmmss）之后的消息，第一页传 "0"
     * @param pageIndex  分页参数
     * @param channel    通道，-1 为全部
     * @param eventTypes 事件类型，null 为全部
     */
    public void getAlertMsgWithVideo(long deviceId, String day, String eventTime, int pageIndex, int channel, int[] eventTypes,
                                     IDeviceAlarmMessagesCallback callback) {
        // num is fixed at 20 per page, and eventTypes is sent only when given, as Arrays.toString
        // text, e.g. {1, 3} becomes "[1, 3]".
        RequestParams requestParams = new RequestParams(7);
        requestParams.put("deviceID", deviceId);
        requestParams.put("day", day);
        requestParams.put("eventTime", eventTime);
        requestParams.put("pageIndex", pageIndex);
        requestParams.put("num", 20);
        requestParams.put("channel", channel);
        if (eventTypes != null) {
            requestParams.put("eventTypes", Arrays.toString(eventTypes));
        }
        // Captured now so the reply is paired with the camera chosen at request time, even if
        // setCameraInfo changes it before the reply arrives.
        CameraInfo camera = cameraInfo;
        post(API_ALARM_LIST, requestParams, new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                // The result is read as an array here, unlike the object-shaped replies elsewhere.
                callback.onSuccess(JSON.parseArray(data.getJsonResult().optBaseJSONArray("result").toString(), DeviceAlarmMessage.class), camera);
            } else {
                callback.onError(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    // ---------------- 音乐（当前设备）

    public void getMusicList(IGetMusicListCallback callback) {
        // noCamera reports through onError here, while other music calls use onFailed.
        if (noCamera(callback::onError)) {
            return;
        }
        post(API_MUSIC_LIST, deviceParams(), new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                // The parsed list is copied into an ArrayList before it is handed over.
                callback.onSuccess(new ArrayList<>(JSON.parseArray(data.getJsonResult().optBaseJSONArray("result").toString(), FenrofenMusic.class)));
            } else {
                callback.onError(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    public void getPlayMusicStatus(IRefreshMusicStatusCallback callback) {
        if (noCamera(callback::onFailed)) {
            return;
        }
        post(API_MUSIC_STATUS, deviceParams(), new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                BaseJSONObject result = data.getJsonResult().optBaseJSONObject("result");
                // isPlaying is false when absent, and the third argument is always a new empty
                // list.
                callback.onSuccess(result.optString("musicID"), result.optBoolean("isPlaying"), new ArrayList<>());
            } else {
                callback.onFailed(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    /**
     * Play and pause differ only in the endpoint passed to controlMusic.
     */
    public void playMusic(String musicId, IControlMusicCallback callback) {
        controlMusic(API_MUSIC_PLAY, musicId, callback);
    }

    public void pauseMusic(String musicId, IControlMusicCallback callback) {
        controlMusic(API_MUSIC_PAUSE, musicId, callback);
    }

    /**
     * Checks for a current device, sends its deviceID plus musicID, and on success echoes musicId
     * back.
     */
    private void controlMusic(String api, String musicId, IControlMusicCallback callback) {
        if (noCamera(callback::onFailed)) {
            return;
        }
        RequestParams requestParams = deviceParams();
        requestParams.put("musicID", musicId);
        post(api, requestParams, new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess(musicId);
            } else {
                callback.onFailed(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    // ---------------- 分享

    public void getShareMessage(IShareMessageCallback callback) {
        post(API_SHARE_MESSAGES, new RequestParams(0), new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                // The result array maps to ShareMessage items copied into an ArrayList.
                callback.onSuccess(new ArrayList<>(JSON.parseArray(data.getJsonResult().optBaseJSONArray("result").toString(), ShareMessage.class)));
            } else {
                callback.onError(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    /**
     * 处理分享消息
     *
     * @param state 1 接受，2 拒绝
     */
    public void dealShareMessage(String msgId, int state, IResultCallback callback) {
        // state is sent as given; the reply is mapped by resultCallback.
        RequestParams requestParams = new RequestParams(2);
        requestParams.put("msgID", msgId);
        requestParams.put("state", state);
        post(API_SHARE_DEAL, requestParams, resultCallback(callback));
    }

    public void getShareListForDevice(String deviceId, IShareUserListCallback callback) {
        RequestParams requestParams = new RequestParams(1);
        requestParams.put("deviceID", deviceId);
        post(API_SHARE_LIST, requestParams, new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                // Lists the users a device is shared with, parsed from the result array.
                callback.onSuccess(new ArrayList<>(JSON.parseArray(data.getJsonResult().optBaseJSONArray("result").toString(), ShareUserInfo.class)));
            } else {
                callback.onError(data.getResultCode(), errorMessage(data));
            }
        }));
    }

    public void shareDevice(String deviceId, String userAccount, String phoneCode, IResultCallback callback) {
        // Sharing and cancelling send the same three fields and differ only by path.
        post(API_SHARE_ADD, shareParams(deviceId, userAccount, phoneCode), resultCallback(callback));
    }

    public void cancelShareDevice(String deviceId, String userAccount, String phoneCode, IResultCallback callback) {
        post(API_SHARE_CANCEL, shareParams(deviceId, userAccount, phoneCode), resultCallback(callback));
    }

    /**
     * Builds the deviceID, userAccount and phoneCode fields that both share calls send.
     */
    private RequestParams shareParams(String deviceId, String userAccount, String phoneCode) {
        RequestParams requestParams = new RequestParams(3);
        requestParams.put("deviceID", deviceId);
        requestParams.put("userAccount", userAccount);
        requestParams.put("phoneCode", phoneCode);
        return requestParams;
    }

    // ---------------- 门铃

    public void postAnswerBell(String deviceId, String trustee, IStringResultCallback callback) {
        // trustee is sent as given; on success the caller gets the reply's result field as text.
        RequestParams requestParams = new RequestParams(2);
        requestParams.put("deviceID", deviceId);
        requestParams.put("trustee", trustee);
        post(API_BELL_ANSWER, requestParams, stringCallback(callback));
    }

    /**
     * Sends only deviceID; the reply is mapped by resultCallback.
     */
    public void postHangUpBell(String deviceId, IResultCallback callback) {
        RequestParams requestParams = new RequestParams(1);
        requestParams.put("deviceID", deviceId);
        post(API_BELL_HANGUP, requestParams, resultCallback(callback));
    }

    // ---------------- 请求

    private void post(String api, RequestParams requestParams, StringCallback callback) {
        // Every request goes here: the URL is apiServer plus the path, headers are built for that
        // path, params are sent in signed form, and the TAG tag is attached; apiServer is filled
        // at login.
        Logger.i(TAG, "--->" + api);
        OkGo.<String>post(FenrofenSmartSdk.apiServer + api).headers(SdkUtils.getOKHttpHeader(api)).params(requestParams.getSignatureParams()).tag(TAG).execute(callback);
    }

    /**
     * 没有当前设备时回调失败（参数缺失），返回 true
     */
    private boolean noCamera(BiConsumer<Integer, String> failure) {
        // Returns false and leaves the callback untouched when a device is selected; otherwise it
        // reports 1003 once and returns true so the caller stops.
        if (cameraInfo != null) {
            return false;
        }
        failure.accept(1003, RequestUtils.getRequestDesc(getContext(), 1003));
        return true;
    }

    /**
     * Starts from the current camera's deviceID, so callers run noCamera first.
     */
    private RequestParams deviceParams() {
        RequestParams requestParams = new RequestParams(2);
        requestParams.put("deviceID", cameraInfo.getDeviceID());
        return requestParams;
    }

    /**
     * The shared mapping: 1001 goes to onSuccess, any other code to onError with errorMessage.
     */
    private StringCallback resultCallback(IResultCallback callback) {
        return new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(data.getResultCode(), errorMessage(data));
            }
        });
    }

    /**
     * On success passes the result field through optString, so a nested object arrives as JSON
     * text.
     */
    private StringCallback stringCallback(IStringResultCallback callback) {
        return new StringCallback((data, requestCode) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess(data.getJsonResult().optString("result"));
            } else {
                callback.onError(data.getResultCode(), errorMessage(data));
            }
        });
    }

    /**
     * 错误码对应的提示，没有时用服务器的信息
     */
    private String errorMessage(ResponseData data) {
        // The local description for the code wins, and the server's message is used only when that
        // description is empty.
        String desc = RequestUtils.getRequestDesc(getContext(), data.getResultCode());
        return TextUtils.isEmpty(desc) ? data.getErrorMessage() : desc;
    }
}
