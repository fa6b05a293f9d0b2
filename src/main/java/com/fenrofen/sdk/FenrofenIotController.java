/*
 * Wraps the singleton native IoT client (fenrofenIot) to log in to the IoT server, subscribe
 * devices, and route the client's events back to SDK callers. loginFenrofenIot builds a login JSON
 * from SDK and user settings and logs in on a background thread; every client event then arrives
 * in onReceived. A successful login (cmd 1) subscribes every remembered device, subscribe replies
 * (cmd 3) become uuid-to-status maps for the device status listener, and response events (cmd 10)
 * go to dealCallback. dealCallback routes SD card format and firmware upgrade replies to
 * per-device callbacks held in static maps, posts push messages through a Handler, and passes
 * notify messages to customer listeners. Format and upgrade requests go out through
 * setDeviceParams after their callbacks are registered, so replies can find them by the formatted
 * device id. The static isConnected flag is set by login and logout, and decides whether
 * subscriptions go out at once and whether status queries run.
 */
package com.fenrofen.sdk;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fenrofen.sdk.bean.MeaiIotCustomerNotify;
import com.fenrofen.sdk.callback.IDeviceUpgradeAllPercentCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkCacheUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import com.dormelin.ppsplayer.FenrofenIotDeviceStatusListener;
import com.dormelin.ppsplayer.FenrofenIotLoginStatusListener;
import com.dormelin.ppsplayer.fenrofenIot;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * getInstance registers the single instance as the native client's listener, so onReceived gets
 * every client event.
 */
public class FenrofenIotController implements com.dormelin.listener.FenrofenIotListener {
    private final String TAG = getClass().getSimpleName();

    private static final boolean USE_NEW_IOT_RECONNECT = true;

    /**
     * Receives a "(id-id-...)" summary of each batch that subscribeDeviceNow sends.
     */
    private SubscribeCallback subscribeCallback;

    public void setSubscribeCallback(SubscribeCallback subscribeCallback) {
        this.subscribeCallback = subscribeCallback;
    }

    /**
     * Joins the ids with "-" inside parentheses, so {A, B} gives "(A-B)" in set iteration order.
     * The length check always passes because "(" is already there, and with at least one id it
     * removes the final "-".
     */
    private void callbackSubscribe(Set<String> data) {
        if (subscribeCallback != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("(");
            for (String datum : data) {
                stringBuilder.append(datum).append("-");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            stringBuilder.append(")");
            subscribeCallback.callback(stringBuilder.toString());
        }
    }


    /**
     * Read and written only while holding lock, so a subscribe reply cannot be dispatched while
     * the listener is being swapped.
     */
    private FenrofenIotDeviceStatusListener deviceStatusListener;

    /**
     * All five maps are static and keyed by SdkUtils.formatSn(deviceId). dealCallback removes the
     * one-shot result callbacks after their first reply. The percent callbacks stay registered
     * until a new registration for the same id replaces them.
     */
    private static Map<String, IStringResultCallback> formatSdcardCallback = new HashMap<>();
    private static Map<String, ISDCardFormatPercentCallback> formatSdcardPercentCallback = new HashMap<>();
    private static Map<String, IStringResultCallback> upgradeFirmwareCallback = new HashMap<>();
    private static Map<String, IDeviceUpgradePercentCallback> upgradeFirmwarePercentCallback = new HashMap<>();
    private static Map<String, IDeviceUpgradeAllPercentCallback> upgradeFirmwareAllPercentCallback = new HashMap<>();

    private static FenrofenIotController instance;
    /**
     * Holds every device id requested since the last full logout. logoutFenrofenIot clears it,
     * logoutTemporary keeps it, and a successful login subscribes all of it again.
     */
    private Set<String> subscribeDeviceList = new HashSet<>();
    /**
     * Notify listeners, called in insertion order by dealCallback.
     */
    private List<CustomerMsgListener> listeners = new ArrayList<>();

    private static final int MSG_PUSH = 1000;
    /**
     * dealCallback matches reply sids with contains, so a reply sid only needs to include one of
     * these strings.
     */
    private static final String FORMAT_SDCARD_SID = "format-806";
    private static final String UPGRADE_FIRMWARE_SID = "upgrade-803";

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the controller. The
     * first getInstance call must therefore run on a thread with a Looper, and push messages are
     * delivered on that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PUSH:
                    String pushMsg = (String) msg.obj;
                    // Hands the "iot" JSON from a push reply, with its deviceName already decoded,
                    // to the SDK-wide callback.
                    FenrofenSdk.getInstance().getCallback().messageArrived(pushMsg);
                    break;
            }
            return false;
        }
    });

    /**
     * Reset to 0 once reconnectAfterLogout has started a new login.
     */
    private int reconnecting = 0;

    /**
     * logoutTemporary runs the lambda synchronously after logging out. The lambda then starts a
     * fresh login without another logout. If the open API server is empty, logoutTemporary returns
     * early and no login follows.
     */
    private void reconnectAfterLogout() {
        logoutTemporary(() -> {
            loginFenrofenIot(false);
            reconnecting = 0;
        });
    }

    /**
     * Maps "online" to 1, "offline" to 2 and "dormancy" to 3. Any other text, including null, maps
     * to 0 because TextUtils.equals accepts nulls.
     */
    private int parseStatus(String status) {
        return TextUtils.equals(status, "online") ? 1
                : TextUtils.equals(status, "dormancy") ? 3
                : TextUtils.equals(status, "offline") ? 2
                : 0;
    }

    /**
     * Returns true if the list is longer than the remembered set or holds any id not in it. For
     * example, with the set {A, B}, the list [A, A, A] returns true on size alone.
     */
    private boolean hasNewDevice(List<String> data) {
        if (data.size() > subscribeDeviceList.size()) return true;
        for (String uuid : data) {
            if (!subscribeDeviceList.contains(uuid)) return true;
        }
        return false;
    }

    /**
     * Passes the native client's integer result through unchanged.
     */
    private int reconnectServerNow() {
        return fenrofenIot.getInstance().iotReconnectServer();
    }

    /**
     * Used only around deviceStatusListener.
     */
    private final Object lock = new Object();
    /**
     * A null or empty set does nothing, not even the summary callback. Otherwise the batch is
     * reported first, then each id is subscribed one call at a time after formatSn.
     */
    private void subscribeDeviceNow(Set<String> data) {
        if (data != null && data.size() > 0) {
            callbackSubscribe(data);

            for (String uuid : data) {
                Logger.i(TAG, "subscribeDeviceNow: " + uuid);
                fenrofenIot.getInstance().iotSubscribeDeviceWithCheckStatus(SdkUtils.formatSn(uuid));
            }
        }
    }

    /**
     * Private, so the only instance comes from getInstance.
     */
    private FenrofenIotController() {}

    /**
     * The inner null check repeats under the class lock, so concurrent first calls create and
     * register only one instance.
     */
    public static FenrofenIotController getInstance() {
        if (null == instance) {
            synchronized(FenrofenIotController.class) {
                if (null == instance) {
                    instance = new FenrofenIotController();
                    fenrofenIot.getInstance().setFenrofenIotListener(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Set true by a successful login event and false by logout events and by both logout methods.
     * subscribeDevice and queryDeviceStatus both check it.
     */
    public static boolean isConnected = false;

    /**
     * These values match the cmd numbers that onReceived switches on as literals.
     */
    public final int RES_IOT_LOGIN = 1;
    public final int RES_IOT_LOGOUT = 2;
    public final int RES_DEVICE_SUBSCRIBE = 3;
    public final int RES_DATA_RECV = 4;
    public final int RES_ERROR_RECV = 5;
    public final int RES_NOTIFY_RECV = 6;
    public final int RES_DEVICE_P2P_CONNECT = 7;
    public final int RES_DEVICE_P2P_CLOSE = 8;
    public final int RES_REQUEST_RECV = 9;
    public final int RES_RESPONSE_RECV = 10;

    /**
     * Taking lock waits for any subscribe reply being dispatched to finish before the listener
     * changes.
     */
    public void setFenrofenIotDeviceStatusListener(FenrofenIotDeviceStatusListener fenrofenIotDeviceStatusListener) {
        synchronized (lock) {
            deviceStatusListener = fenrofenIotDeviceStatusListener;
        }
    }

    private FenrofenIotLoginStatusListener loginStatusListener;
    /**
     * A non-null listener is forwarded to the native client at once. A null one clears only the
     * local field, so the listener already set on the native client stays there.
     */
    public void setFenrofenIotLoginStatusListener(FenrofenIotLoginStatusListener fenrofenIotLoginStatusListener) {
        this.loginStatusListener = fenrofenIotLoginStatusListener;
        if (loginStatusListener != null) {
            fenrofenIot.getInstance().setFenrofenIotLoginStatusListener(fenrofenIotLoginStatusListener);
        }
    }

    /**
     * Picks the region from the API server URL, testing as, cn, eu, then us, and the first match
     * wins. For example, a URL containing "apis-eu" gives "eu". An empty URL or one with no match
     * gives "".
     */
    private String getApiServerDomain() {
        String domain = "";
        if (!TextUtils.isEmpty(FenrofenSmartSdk.apiServer)) {
            if (FenrofenSmartSdk.apiServer.contains("apis-as")) {
                domain = "as";
            } else if (FenrofenSmartSdk.apiServer.contains("apis-cn")) {
                domain = "cn";
            } else if (FenrofenSmartSdk.apiServer.contains("apis-eu")) {
                domain = "eu";
            } else if (FenrofenSmartSdk.apiServer.contains("apis-us")) {
                domain = "us";
            }
        }
        return domain;
    }

    /**
     * Returns silently when IoT is unsupported, when the open API server is empty, or when there
     * is no user id. Otherwise it builds the login JSON and logs in on a new thread. The result
     * arrives later as cmd 1 in onReceived.
     */
    public void loginFenrofenIot(boolean logoutFirst) {
        if (!FenrofenSmartSdk.isSupportFenrofenIot)
            return;

        if (TextUtils.isEmpty(FenrofenSmartSdk.fenrofenPlatOpenApiServer)) {
            return;
        }

        String server_ip = "";
        server_ip = FenrofenSmartSdk.fenrofenPlatDomain;

        String authcode = "";
        String clientid = "";
        String brand = FenrofenSmartSdk.partnerId;
        String domain = getApiServerDomain();
        String country = "";
        if (FenrofenUser.getInstance().getUserInfo() != null) {
            // Without user info, clientid stays "" and the check below stops the login.
            clientid = String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID());
            country = FenrofenUser.getInstance().getUserInfo().getCountryCode();
        }

        if (TextUtils.isEmpty(clientid)) return;

        // For example, app version "2.1.0" on Android release "13" gives "2.1.0a13".
        String version = FenrofenUser.getInstance().getAppVersionName() + "a" + android.os.Build.VERSION.RELEASE;

        BaseJSONObject json = new BaseJSONObject();
        json.put("server_ip", server_ip);
        authcode = "xEEo6x7Edn/s4kSPQfpyNKMgpeeC+G5L0fZhD4G8fe9oqwdrRtqxt2dk90Fvtm0P9tBcW4F1fw1vsW2Hl9s8Zzu6zqAEsra92gJbO4E7mt4ilD2Cx0f6Cu7Jo6TQfDgBsPTh1c6Lkt70ypAphRAxFe7Xc5CXaMbH9oFxR3N0vy0Io7JgOQ4/t3efmEYQryyl/Saloh278QoylX7Na8s4Ta==";

        json.put("authcode", authcode);

        BaseJSONObject extraJson = new BaseJSONObject();
        extraJson.put("brand", brand);
        extraJson.put("clientid", clientid);

        extraJson.put("v", version);

        extraJson.put("c", country);

        // extra_params goes in as a serialized JSON string, not as a nested object.
        json.put("extra_params", extraJson.toString());
        json.put("domain", domain);

        String loginJson = json.toString();

        Logger.i(TAG, "fenrofenIot--loginFenrofenIot--json: " + loginJson);

        // Captured as a final local for use inside the anonymous Runnable.
        final boolean needLogout = logoutFirst;
        // Runs on its own thread so the caller is not blocked by the native logout and login. The
        // steps run in order: optional temporary logout, re-register this listener, report code 3
        // to the login listener, forward that listener, then send the login request.
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                    if (needLogout) {
                        logoutTemporary(() -> {});
                    }
                fenrofenIot.getInstance().setFenrofenIotListener(instance);
                if (FenrofenIotController.this.loginStatusListener != null)
                    FenrofenIotController.this.loginStatusListener.onFenrofenIotLoginStatusListener(3);
                if (FenrofenIotController.this.loginStatusListener != null)
                    fenrofenIot.getInstance().setFenrofenIotLoginStatusListener(FenrofenIotController.this.loginStatusListener);
                fenrofenIot.getInstance().iotServerLogin(loginJson);
            }
        }).start();
    }

    /**
     * A full logout clears the remembered devices, so the next login subscribes nothing until
     * subscribeDevice is called again. When the open API server is empty it returns before
     * clearing anything.
     */
    public void logoutFenrofenIot() {
        if (TextUtils.isEmpty(FenrofenSmartSdk.fenrofenPlatOpenApiServer)) {
            return;
        }
        Logger.i(TAG, "fenrofenIot--logoutFenrofenIot");
        subscribeDeviceList.clear();
            fenrofenIot.getInstance().iotServerLogout();
        isConnected = false;
    }

    /**
     * 临时退出服务器
     * */
    public void logoutTemporary(FenrofenIotListener onCompleteListener) {
        // onCompleteListener runs synchronously on the caller's thread, right after the native
        // logout and isConnected = false. When the open API server is empty the method returns
        // before the listener runs.
        Log.e("mearisdk", "call logoutTemporary");
        if (TextUtils.isEmpty(FenrofenSmartSdk.fenrofenPlatOpenApiServer)) {
            return;
        }
        Logger.i(TAG, "fenrofenIot--logoutTemporary");
            fenrofenIot.getInstance().iotServerLogout();  //临时退出，不清空 subscribeDeviceList
        isConnected = false;
        if (onCompleteListener != null)
            onCompleteListener.complete();
    }

    /**
     * The native client's result code is discarded.
     */
    public void reconnect() {
        reconnectServerNow();
    }

    /**
     * 回调处理，至少成功失败两个态，处理完一个就移除一个
     */
    private void dealCallback(String response) {
        // The "result" field holds a JSON string that is parsed a second time. The sid branches
        // and the action branch are checked independently, so one reply can fire both.
        try {
            BaseJSONObject jsonObject = new BaseJSONObject(response);
            if (jsonObject.has("result")) {
                String resonse1 = jsonObject.optString("result");
                BaseJSONObject jsonObject2 = new BaseJSONObject(resonse1);
                if (jsonObject2.has("sid")) {
                    String sid = jsonObject2.optString("sid");
                    // For a format reply, the percent comes from params.iot["1004"]. The result
                    // callback receives the full response once and is then removed, while the
                    // percent callback receives the percent on every reply.
                    if (sid.contains(FORMAT_SDCARD_SID)) {
                        String uuid = jsonObject2.optString("uuid");
                        int percent = jsonObject2.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("1004");
                        Logger.i(TAG, "fenrofenIot--formatSdcardPercent1: " + percent);
                        if (formatSdcardCallback.containsKey(uuid) && formatSdcardCallback.get(uuid) != null) {
                            Logger.i(TAG, "fenrofenIot--formatSdcardPercent2: " + percent);
                            formatSdcardCallback.get(uuid).onSuccess(response);
                            formatSdcardCallback.remove(uuid);
                        }
                        if (formatSdcardPercentCallback.containsKey(uuid) && formatSdcardPercentCallback.get(uuid) != null) {
                            Logger.i(TAG, "fenrofenIot--formatSdcardPercent3: " + percent);
                            formatSdcardPercentCallback.get(uuid).onSuccess(percent);
                        }
                    }
                    // If iot has "128", a status above 2 is reported through the all-percent
                    // callback's onFailed and stops processing. Any other status except 1 stops
                    // silently, so only status 1 or an absent "128" go on. For example, 128=4
                    // calls onFailed(4, ""), while 128=2 fires nothing.
                    if (sid.contains(UPGRADE_FIRMWARE_SID)) {
                        String uuid = jsonObject2.optString("uuid");
                        if (jsonObject2.optBaseJSONObject("params").optBaseJSONObject("iot").has("128")) {
                            int OTAUpgradeStatus = jsonObject2.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("128");
                            Logger.i(TAG, "fenrofenIot--upgradeFirmwarePercent--OTAUpgradeStatus: " + OTAUpgradeStatus);
                            if (OTAUpgradeStatus > 2) {
                                //failed
                                IDeviceUpgradeAllPercentCallback failedCallback = upgradeFirmwareAllPercentCallback.get(uuid);
                                if (failedCallback != null) {
                                    failedCallback.onFailed(OTAUpgradeStatus, "");
                                }
                                return;
                            }
                            if (OTAUpgradeStatus != 1) {
                                return;
                            }
                        }
                        // optInt returns 0 for a missing key, so absent progress fields arrive at
                        // the callbacks as 0.
                        int downloadProgress = jsonObject2.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("1001");
                        int installType = jsonObject2.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("1002");
                        int percent = jsonObject2.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("1003");
                        percent = jsonObject2.optBaseJSONObject("params").optBaseJSONObject("iot").optInt("1003");
                        // The result callback fires on the first progress reply that gets this far
                        // and is then removed. The two percent callbacks keep receiving later
                        // replies.
                        if (upgradeFirmwareCallback.containsKey(uuid) && upgradeFirmwareCallback.get(uuid) != null) {
                            Logger.i(TAG, "fenrofenIot--upgradeFirmwarePercent--remove: " + percent);
                            upgradeFirmwareCallback.get(uuid).onSuccess(response);
                            upgradeFirmwareCallback.remove(uuid);
                        }
                        if (upgradeFirmwarePercentCallback.containsKey(uuid) && upgradeFirmwarePercentCallback.get(uuid) != null) {
                            Logger.i(TAG, "fenrofenIot--upgradeFirmwarePercent--1: " + percent);
                            upgradeFirmwarePercentCallback.get(uuid).onSuccess(percent);
                        }
                        if (upgradeFirmwareAllPercentCallback.containsKey(uuid) && upgradeFirmwareAllPercentCallback.get(uuid) != null) {
                            Logger.i(TAG, "fenrofenIot--upgradeFirmwarePercent--2: " + downloadProgress + ";" + installType + ";" + percent);
                            upgradeFirmwareAllPercentCallback.get(uuid).onSuccess(percent, downloadProgress, installType);
                        }
                    }
                }
                if (jsonObject2.has("action")) {
                    String action = jsonObject2.optString("action");
                    // A push is handled only when params has an "iot" object. Its deviceName is
                    // decoded in place, then delivered through mHandler on the Handler's thread
                    // instead of the native callback thread.
                    if ("push".equals(action)) {
                        if (jsonObject2.has("params")) {
                            BaseJSONObject params = jsonObject2.optBaseJSONObject("params");
                            Logger.i(TAG, "fenrofenIot--push--message: " + params.toString());
                            if (params.has("iot")) {
                                BaseJSONObject joIot = params.optBaseJSONObject("iot");

                                // 解码，拿到真的昵称
                                BaseJSONObject joData = joIot.optBaseJSONObject("data");
                                String name = joData.optString("deviceName");
                                joData.put("deviceName", BaseUtils.getDecodeString(name));
                                joIot.putOpt("data", joData);

                                // Message.obtain reuses a pooled Message, and its obj carries the
                                // serialized iot JSON.
                                Message msg = Message.obtain();
                                msg.what = MSG_PUSH;
                                msg.obj = joIot.toString();
                                mHandler.sendMessage(msg);
                            }
                        }
                    } else if (action.equals("notify")) {
                        // Gson maps the whole inner object onto MeaiIotCustomerNotify, and the
                        // contents are decoded in place. Each listener is then called on the
                        // current thread.
                        MeaiIotCustomerNotify notify = GsonUtil.fromJson(jsonObject2.toString(), MeaiIotCustomerNotify.class);
                        decodeNotifyMsg(notify.params.params);
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onMsgReceive(notify);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed. No callback fires for it, and any callbacks
            // already called stay called.
            e.printStackTrace();
        }
    }

    /**
     * Replaces each content with the UTF-8 text of BaseUtils.decode when that gives a non-empty
     * byte array; otherwise the original content stays. The loop returns at the first null or
     * empty content, so entries after it stay undecoded.
     */
    private void decodeNotifyMsg(List<MeaiIotCustomerNotify.Param.InnerParam> params) {
        for (MeaiIotCustomerNotify.Param.InnerParam innerParam : params) {
            String content = innerParam.content;
            if (content == null || content.isEmpty()) {
                return;
            }
            byte[] originBytes = BaseUtils.decode(innerParam.content);
            if (originBytes != null && originBytes.length > 0) {
                innerParam.content = new String(originBytes, Charset.forName("UTF-8"));
            }
        }
    }

    /**
     * 查询设备在线状态
     */
    public Map<String, Integer> queryDeviceStatus() {
        // When disconnected, an empty map is cached and returned. Otherwise root.fenrofen.status
        // is a JSON string parsed a second time, and only when its iotlogin equals 1 is each iot
        // entry mapped as uuid to parseStatus. For example, {"uuid":"X","status":"dormancy"} gives
        // X to 3.
        Map<String, Integer> status = new HashMap<>();
        if(!isConnected) {  //未连接成功，返回空对象
            SdkCacheUtil.getInstance().setStatusMap(status);
            return status;
        }
        try {
            String result = fenrofenIot.getInstance().iotPrintAllDevices();
            BaseJSONObject rootJson = new BaseJSONObject(result);
            String string = rootJson.optBaseJSONObject("fenrofen").optString("status");
            BaseJSONObject fenrofen = new BaseJSONObject(string);
            int iotLoginState = fenrofen.optInt("iotlogin", 0);
            if (iotLoginState == 1) {
                BaseJSONArray iot = fenrofen.optBaseJSONArray("iot");
                for (int i = 0; i < iot.length(); i++) {
                    BaseJSONObject object = iot.getJSONObject(i);
                    String uuid = object.optString("uuid");
                    String statusString = object.optString("status");
                    status.put(uuid, parseStatus(statusString));
                }
            }
        } catch (JSONException e) {
            // On a parse error the entries collected so far are still cached and returned.
            e.printStackTrace();
        }

        // Logging only; the map is not changed here.
        if (status.size() > 0) {
            Logger.v(TAG, "deviceStatus--size: " + status.size());
            Set<String> keys = status.keySet();
            Iterator<String> iterator = keys.iterator();
            String key = "";
            while (iterator.hasNext()) {
                key = iterator.next();
                Logger.v(TAG, "deviceStatus--key: " + key + "; value: " + status.get(key));
            }
        }

        SdkCacheUtil.getInstance().setStatusMap(status);
        return status;
    }

    /**
     * Receives the "(id-id-...)" summary built by callbackSubscribe.
     */
    public interface SubscribeCallback {
        void callback(String cid);
    }

    // 设备离线/在线 异常断开/恢复 回调
    @Override
    public void onReceived(int cmd, String response, int result) {
        // Runs on whichever thread the native client calls back on. Only login, logout, subscribe
        // and response events change state; the others are logged.
        switch (cmd) {
            case 1:
                Log.i(TAG, "fenrofenIot--------------------Login:");
                // On a positive result the flag is set and every remembered device is subscribed
                // again on a new thread, keeping the native callback thread free.
                if (result > 0) {
                    Logger.i(TAG, "fenrofenIot--onReceived--Login: " + response);
                    isConnected = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            subscribeDeviceNow(subscribeDeviceList);
                        }
                    }).start();
                }
                break;
            case 2:
                Log.i(TAG, "fenrofenIot--------------------Logout:");
                if (result > 0) {
                    Logger.i(TAG, "fenrofenIot--onReceived--Logout: " + response);
                    isConnected = false;
                }
                break;
            // The "result" field is a JSON array string of {uuid, status} entries. The listener is
            // called under lock whatever the result code is. A JSON error skips the listener
            // entirely.
            case 3:
                Log.i(TAG, "fenrofenIot--------------------Subscribe:" + response);
                synchronized (lock) {
                    if (null != deviceStatusListener) {
                        try {
                            Map<String, Integer> deviceStatus = new HashMap<>();
                            BaseJSONObject json = new BaseJSONObject(response);
                            String resultString = json.optString("result");
                            BaseJSONArray baseJSONArray = new BaseJSONArray(resultString);
                            for(int i = 0; i < baseJSONArray.length(); i++) {
                                BaseJSONObject baseJSONObject = baseJSONArray.getJSONObject(i);
                                String deviceId = baseJSONObject.optString("uuid");
                                String status = baseJSONObject.optString("status");
                                int statusInt = parseStatus(status);
                                deviceStatus.put(deviceId, statusInt);
                            }
                            Logger.i(TAG, "fenrofenIot--onReceived--deviceStatusListener: " + deviceStatus.toString());
                            deviceStatusListener.onFenrofenIotDeviceStatusListener(deviceStatus);
                        } catch (JSONException e) {

                        }
                    }
                }

                if (result > 0) {
                    Logger.i(TAG, "fenrofenIot--onReceived--Subscribe: " + response);
                }
                break;
            case 4:
                Log.i(TAG, "fenrofenIot---------------------Data:");
                if (result > 0) {
                    Logger.i(TAG, "fenrofenIot--onReceived--Data: " + response);
                }
                break;
            case 5:
                Log.i(TAG, "fenrofenIot---------------------Error:");
                if (result > 0) {
                    Logger.i(TAG, "fenrofenIot--onReceived--Error: " + response);
                }
                break;
            case 6:
                Log.i(TAG, "fenrofenIot---------------------Notify:");
                if(result > 0) {
                    Logger.i(TAG, "fenrofenIot--onReceived--Notify: " + response);
                }
                break;
            case 7:
                Log.i(TAG, "fenrofenIot---------------------Device_P2P_Connect:");
                if (result > 0) {
                    Logger.i(TAG, "fenrofenIot--onReceivedt--Device_P2P_Connect: " + response);
                }
                break;
            case 8:
                Log.i(TAG, "fenrofenIot---------------------Device_P2P_Close:");
                if (result > 0) {
                    Logger.i(TAG, "fenrofenIot--onReceived--Device_P2P_Close: " + response);
                }
                break;
            case 9:
                Log.i(TAG, "fenrofenIot---------------------Request:");
                if (result > 0) {
                    Logger.i(TAG, "fenrofenIot--onReceived--Request: " + response);
                }
                break;
            case 10:
                Log.i(TAG, "fenrofenIot---------------------Response:");
                if (result > 0) {
                    Logger.i(TAG, "fenrofenIot--onReceived--Response: " + response);
                    // Only responses with a positive result reach dealCallback; any other result
                    // drops the reply after logging.
                    dealCallback(response);
                }
                break;
            default:
                break;
        }
    }

    /**
     * addAll returns false when every id is already remembered, so nothing is sent. New ids are
     * remembered even while disconnected and are subscribed at the next login. When connected, the
     * whole passed list is subscribed: with the set {A}, the list [A, B] subscribes both A and B.
     */
    public void subscribeDevice(List<String> devices) {
        if (!FenrofenSmartSdk.isSupportFenrofenIot)
            return;

        if (devices == null) return;

        if (!subscribeDeviceList.addAll(devices)) { //没有新增设备
            return;
        }

        if (isConnected) { //已连接时直接订阅
            subscribeDeviceNow(new HashSet<>(devices));
        }
    }

    /**
     * No duplicate check is made, so a listener added twice is called twice. Removal takes out
     * only the first match.
     */
    public void addCustomerMsgListener(CustomerMsgListener listener) {
        listeners.add(listener);
    }

    public void removeCustomerMsgListener(CustomerMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * seq and channelId of 0 leave both fields out of the request.
     */
    public void setDeviceParams(String sid, String deviceId, BaseJSONArray params) {
        setDeviceParams(sid, deviceId, params, 0, 0);
    }

    public void formatSdcard(String deviceId, IStringResultCallback callback) {
        formatSdcard(deviceId, callback, 0);
    }

    /**
     * The callback is registered before sending, so the reply can find it under the same formatSn
     * key. A later call for the same device replaces an earlier callback that has not fired yet.
     */
    public void formatSdcard(String deviceId, IStringResultCallback callback, int seq) {
        formatSdcardCallback.put(SdkUtils.formatSn(deviceId), callback);

        BaseJSONArray params = new BaseJSONArray();
        params.put("806");
        setDeviceParams(FORMAT_SDCARD_SID, SdkUtils.formatSn(deviceId), params, seq, 0);
    }

    /**
     * Only registers the callback, which replaces any earlier one for this device; no request is
     * sent.
     */
    public void getFormatSdcardPercent(String deviceId, ISDCardFormatPercentCallback callback) {
        formatSdcardPercentCallback.put(SdkUtils.formatSn(deviceId), callback);
    }

    public void upgradeFirmware(String deviceId, String value, IStringResultCallback callback) {
        upgradeFirmware(deviceId, 0, value, callback);
    }

    /**
     * The value is sent as {"803": value} with action "set"; a channelId of 0 or less leaves
     * "channel" out.
     */
    public void upgradeFirmware(String deviceId, int channelId, String value, IStringResultCallback callback) {
        upgradeFirmwareCallback.put(SdkUtils.formatSn(deviceId), callback);

        BaseJSONArray params = new BaseJSONArray();
        BaseJSONObject json = new BaseJSONObject();
        json.put("803", value);
        params.put(json);
        setDeviceParams(UPGRADE_FIRMWARE_SID, SdkUtils.formatSn(deviceId), params, 0, channelId);
    }

    public void getUpgradeFirmwarePercent(String deviceId, IDeviceUpgradePercentCallback callback) {
        upgradeFirmwarePercentCallback.put(SdkUtils.formatSn(deviceId), callback);
    }

    /**
     * This all-percent callback is also the only one that receives upgrade failures from
     * dealCallback.
     */
    public void getUpgradeFirmwarePercent(String deviceId, IDeviceUpgradeAllPercentCallback callback) {
        upgradeFirmwareAllPercentCallback.put(SdkUtils.formatSn(deviceId), callback);
    }

    /**
     * The inner params carry code 100001 and name "iot". The upgrade sid sends the first array
     * element as the iot object with action "set". The format sid sends the whole array with
     * action "get". Any other sid gets neither action nor iot. The result is wrapped in a
     * req/conf/settings envelope addressed by sid and uuid.
     */
    public void setDeviceParams(String sid, String deviceId, BaseJSONArray params, int seq, int channelId) {
        BaseJSONObject jsonObject = new BaseJSONObject();
        jsonObject.put("code", 100001);
        jsonObject.put("name", "iot");
        if (sid.equals(UPGRADE_FIRMWARE_SID)) {
            jsonObject.put("action", "set");
            jsonObject.put("iot", params.getJSONObject(0));
            if (channelId > 0) jsonObject.put("channel", channelId);
        } else if (sid.equals(FORMAT_SDCARD_SID)) {
            jsonObject.put("action", "get");
            if (seq > 0) jsonObject.put("seq", seq);
            jsonObject.put("iot", params);
        }

        BaseJSONObject getObject = new BaseJSONObject();
        getObject.put("sid", sid);
        getObject.put("uuid", deviceId);
        getObject.put("action", "req");
        getObject.put("cmd", "conf");
        getObject.put("method", "settings");
        getObject.put("params", jsonObject);

        fenrofenIot.getInstance().iotSetDeviceParams(getObject.toString());

        Logger.i(TAG, "fenrofenIot--setDeviceParams--json: " + getObject.toString());
    }

    /**
     * Receives each notify message after its contents are decoded.
     */
    public interface CustomerMsgListener {
        void onMsgReceive(MeaiIotCustomerNotify notifyMsg);
    }


    /**
     * Completion hook that logoutTemporary calls right after logging out.
     */
    public interface FenrofenIotListener {
        void complete();
    }
}
