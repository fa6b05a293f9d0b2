/*
 * Wraps the platform's open API for devices and app users. It covers waking a device, reading its
 * online status, reading and writing device and user configuration, publishing, pulling and acking
 * client messages, querying client status and fetching battery history. Each public call builds a
 * request from the shared access id and key, with an expiry and signature from SdkUtils, sends it
 * to baseUrl plus a fixed path, and answers through the caller's callback. A reply carrying errid
 * 401 with reason "Timeout" triggers a refresh through FenrofenUser.getIotInfoV2, and when that
 * succeeds the same call is made again with the same arguments. init should run before requests so
 * that baseUrl holds the configured server; the cached MqttIotInfo is loaded lazily and can be
 * cleared to force a reload.
 */
package com.fenrofen.sdk;

import android.text.TextUtils;
import android.util.Base64;

import com.fenrofen.sdk.bean.BatteryManagerInfoBean;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CustomerAckMsg;
import com.fenrofen.sdk.bean.CustomerPubMsg;
import com.fenrofen.sdk.bean.CustomerPullMsg;
import com.fenrofen.sdk.bean.CustomerPullMsgDetail;
import com.fenrofen.sdk.bean.CustomerPullMsgDetailResponse;
import com.fenrofen.sdk.bean.CustomerPullMsgResponse;
import com.fenrofen.sdk.bean.CustomerPullResponse;
import com.fenrofen.sdk.bean.CustomerStatusBean;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetDeviceStatusCallback;
import com.fenrofen.sdk.callback.IGetUserConfigCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISetUserConfigCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.OkGo;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.http.StringCallback;
import com.fenrofen.sdk.http.model.HttpParams;
import com.fenrofen.sdk.http.request.GetRequest;
import com.fenrofen.sdk.http.request.PostRequest;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkUtils;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;

public class FenrofenIotManager {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Empty until init copies the configured open API server into it, so a request sent before
     * that goes to a bare path such as "/openapi/device/status". init leaves the old value in
     * place when the configured server is empty.
     */
    private String baseUrl = "";

    /**
     * Each path is used both as the URL suffix after baseUrl and as the resource part passed to
     * SdkUtils for signing, so a change here alters both the address and the signature input.
     */
    private String deviceStatusPath = "/openapi/device/status";
    private String deviceConfigPath = "/openapi/device/config";
    private String deviceWakePath = "/openapi/device/awaken";
    private String userConfigPath = "/openapi/client/config";
    private String deviceHistoryPath = "/openapi/device/info/history";
    /**
     * Cached IoT info from UserRequestManager; init fills it only while it is null, and
     * clearMqttIotInfo resets it.
     */
    private MqttIotInfo mqttIotInfo;
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static FenrofenIotManager instance;

    private FenrofenIotManager() {
    }

    /**
     * Creates the instance on first use, checking for null again inside the class lock so that two
     * racing first calls do not each construct one.
     */
    public static FenrofenIotManager getInstance() {
        if (instance == null) {
            synchronized (FenrofenIotManager.class) {
                if (instance == null) {
                    instance = new FenrofenIotManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the IoT info only if none is cached, and updates baseUrl only when the configured
     * server is non-empty, so calling it again keeps values already set.
     */
    public void init() {
        if (mqttIotInfo == null) {
            mqttIotInfo = UserRequestManager.getInstance().getMqttIotInfo();
        }
        if (!TextUtils.isEmpty(FenrofenSmartSdk.fenrofenPlatOpenApiServer)) {
            baseUrl = FenrofenSmartSdk.fenrofenPlatOpenApiServer;
        }
    }

    /**
     * A null cache triggers init first. The result can still be null if UserRequestManager has
     * none, which getUserConfig and setUserConfig treat as a reason to return without calling
     * back.
     */
    public MqttIotInfo getFenrofenIotInfo() {
        if (mqttIotInfo == null) {
            init();
        }
        return mqttIotInfo;
    }

    /**
     * After this, the next getFenrofenIotInfo call re-reads the info from UserRequestManager
     * through init.
     */
    public void clearMqttIotInfo() {
        this.mqttIotInfo = null;
    }

    /**
     * Read from FenrofenSmartSdk on every request rather than stored here, so a credential change
     * there applies to the next call.
     */
    public String getAccessId() {
        return FenrofenSmartSdk.fenrofenPlatAccessId;
    }

    public String getAccessKey() {
        return FenrofenSmartSdk.fenrofenPlatAccessKey;
    }

    /**
     * True when there is no response, its text is empty, or it has no parsed JSON. Callers then
     * report code 0 with "Return data exception", except wakeDevice, which just returns.
     */
    private boolean dataIsNull(ResponseData data) {
        return data == null || TextUtils.isEmpty(data.getResult()) || data.getJsonResult() == null;
    }

    /**
     * 设备唤醒
     */
    public void wakeDevice(final String sn) {
        // Has no callback, so an empty response, an error reply or a failed refresh is dropped
        // after logging. The signature covers the wake path and the "set" action under the access
        // key.
        Map<String, String> params = new HashMap<>();
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(deviceWakePath, "set", getAccessKey()));
        params.put("action", "set");
        params.put("deviceid", SdkUtils.formatSn(sn));
        // sid is the formatted serial followed by the current millisecond time, cut to 30
        // characters. A 6-character serial plus 13 digits gives 19 characters and is kept whole; a
        // 20-character serial gives 33 and loses the last 3 time digits.
        String str = SdkUtils.formatSn(sn) + System.currentTimeMillis();
        params.put("sid", (str.length() > 30) ? str.substring(0, 30) : str);

        GetRequest request = OkGo.get(baseUrl + deviceWakePath).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data))
                return;
            Logger.i(TAG, "fenrofenIot--wakeDevice--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--wakeDevice--data:" + data.getResult());
            // Only the 401 Timeout case is acted on, by refreshing IoT info and waking again; any
            // other errid is ignored.
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    // The retry goes through the public method again, so it builds a new expiry
                    // and signature instead of resending the stale ones; every retry in this class
                    // works the same way.
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            wakeDevice(sn);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {

                        }
                    }, 1);
                }
            }
        }));
    }


    /**
     * 获取设备状态
     */
    public void getDeviceStatusGet(final String sn, IGetDeviceStatusCallback callback) {
        // Asks the server whether the device is online. onSuccess receives true only when the
        // reply's status field equals "online", so any other status value gives false.
        Map<String, String> params = new HashMap<>();
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(deviceStatusPath, "query", getAccessKey()));
        params.put("action", "query");
        params.put("deviceid", SdkUtils.formatSn(sn));

        GetRequest request = OkGo.get(baseUrl + deviceStatusPath).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--getDeviceStatusGet--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--getDeviceStatusGet--data:" + data.getResult());
            // Any reply containing an errid field is treated as an error, whatever its value. Only
            // errid 401 with reason exactly "Timeout" gets the refresh and retry; every other
            // errid goes straight to onFailed.
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            getDeviceStatusGet(sn, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            // Reports the original 401 response's code and message, not the
                            // errorCode and errorInfo of the failed refresh; the other methods do
                            // the same.
                            callback.onFailed(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else {
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
                }
            } else {
                callback.onSuccess("online".equals(data.getJsonResult().getString("status")));
            }
        }));
    }

    /**
     * Called only after a successful setDeviceConfig, so a configuration write to a sleeping
     * low-power device is followed by a wake request.
     */
    private void dealWake(String sn) {
        boolean needWake = needWake(sn);
        if (needWake) {
            wakeDevice(sn);
        }
    }

    /**
     * 该设备是否需要唤醒
     */
    public boolean needWake(String sn) {
        // Returns true only when all of these hold: the cached camera has this serial, it is a
        // low-power device, the status map has a non-null entry for the formatted serial, and that
        // entry is not 1. A serial with no entry, or a different cached camera, yields false.
        CameraInfo cameraInfo = FenrofenUser.getInstance().getCameraInfo();
        if (cameraInfo != null && sn.equals(cameraInfo.getSnNum())) {
            if (FenrofenDeviceUtil.isLowPowerDevice(cameraInfo)) {//如果是低功耗设备
                String snI = SdkUtils.formatSn(sn);
                // The map is keyed by the formatted serial, so the lookup uses snI rather than the
                // raw sn that was compared with the camera info.
                Map<String, Integer> statusMap = FenrofenIotController.getInstance().queryDeviceStatus();//看一下休眠状态
                Logger.i(TAG, "fenrofenIot--dealWake--status:" + statusMap.get(snI));
                if (statusMap.containsKey(snI) && statusMap.get(snI) != null) {
                    // Example: an entry of 0 or 2 asks for a wake, while an entry of 1 does not.
                    if (statusMap.get(snI) != 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * App向云端发送消息
     */
    public static final String CUSTOMER_SEND_MSG = "/openapi/iot/client/pub";

    /**
     * Publishes one message to a client. The first param's content is encoded, then the whole
     * message is serialized to JSON and encoded again for the params field, so the content reaches
     * the server encoded twice. The caller's message object keeps the encoded content after this
     * call, and params must have at least one entry.
     */
    public void sendMsgToCustomer(String customerId, String brand, CustomerPubMsg customerPubMsg, IBaseModelCallback<String> callback) {
        HttpParams params = new HttpParams();
        // The plain content is kept so that the 401 retry can put it back before the message is
        // encoded again.
        String content = customerPubMsg.params.get(0).content;
        //先对content进行编码
        customerPubMsg.params.get(0).content = BaseUtils.encode(content.getBytes());// 二次编码
        params.put("action", "pub");
        params.put("clientid", customerId);
        params.put("brand", brand);
        params.put("params", BaseUtils.encode(GsonUtil.toJson(customerPubMsg, true).getBytes()));// 封装格式一次编码
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(CUSTOMER_SEND_MSG, "pub", getAccessKey()));
        // Even though this call sends data, it is a GET with every field in the query parameters,
        // like the other requests here apart from the two private POST helpers and
        // getDeviceHistory.
        GetRequest request = OkGo.get(baseUrl + CUSTOMER_SEND_MSG).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--sendMsgToCustomer--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--sendMsgToCustomer--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            // restore the plain content so the retry encodes it only once
                            customerPubMsg.params.get(0).content = content;
                            sendMsgToCustomer(customerId, brand, customerPubMsg, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onFailed(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else {
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
                }
            } else {
                // Success carries an empty string; the reply body is not passed on.
                callback.onSuccess("");
            }
        }));
    }


    /**
     * App向云端拉取消息
     */
    public static final String CUSTOMER_PULL_MSG = "/openapi/iot/client/pull";

    /**
     * Pulls messages for a client. The query object is JSON-serialized and encoded into params,
     * and the reply is parsed into CustomerPullMsgResponse.
     */
    public void pullMsg(String customerId, String brand, CustomerPullMsg customerPullMsg, IBaseModelCallback<CustomerPullMsgResponse> callback) {
        HttpParams params = new HttpParams();
        params.put("action", "pull");
        params.put("clientid", customerId);
        params.put("brand", brand);
        params.put("params", BaseUtils.encode(GsonUtil.toJson(customerPullMsg).getBytes()));// 封装格式一次编码
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(CUSTOMER_PULL_MSG, "pull", getAccessKey()));
        GetRequest request = OkGo.get(baseUrl + CUSTOMER_PULL_MSG).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--pullMsg--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--pullMsg--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            pullMsg(customerId, brand, customerPullMsg, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onFailed(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else {
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
                }
            } else {
                CustomerPullMsgResponse customerPullMsgRes = GsonUtil.fromJson(data.getJsonResult().toString(), CustomerPullMsgResponse.class);
                // Each content is decoded back to UTF-8 text in place. Empty content, or content
                // that decodes to no bytes, is left as received, so the list can mix decoded and
                // raw entries.
                for (CustomerPullResponse param : customerPullMsgRes.params.data) {
                    if (param.content != null && !param.content.isEmpty()) {
                        byte[] originalBytes = BaseUtils.decode(param.content);//解码
                        if (originalBytes != null && originalBytes.length > 0) {
                            param.content = new String(originalBytes, Charset.forName("UTF-8"));
                        }
                    }
                }

                callback.onSuccess(customerPullMsgRes);
            }
        }));
    }

    /**
     * App向云端拉取消息 根据消息id
     */

    public void pullMsgByIds(String userId, String brand, CustomerPullMsgDetail customerPullMsgDetail, IBaseModelCallback<CustomerPullMsgDetailResponse> callback) {
        // Uses the same endpoint, action and signature as pullMsg; only the encoded params body
        // differs, and in the reply params is a plain list rather than params.data.
        HttpParams params = new HttpParams();
        params.put("action", "pull");
        params.put("clientid", userId);
        params.put("brand", brand);
        params.put("params", BaseUtils.encode(GsonUtil.toJson(customerPullMsgDetail).getBytes()));// 封装格式一次编码
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(CUSTOMER_PULL_MSG, "pull", getAccessKey()));
        GetRequest request = OkGo.get(baseUrl + CUSTOMER_PULL_MSG).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--pullMsgByIds--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--pullMsgByIds--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            pullMsgByIds(userId, brand, customerPullMsgDetail, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onFailed(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else {
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
                }
            } else {
                CustomerPullMsgDetailResponse customerPullMsgDetailRes = GsonUtil.fromJson(data.getJsonResult().toString(), CustomerPullMsgDetailResponse.class);
                // Same in-place decode as pullMsg: non-empty content is replaced by its decoded
                // UTF-8 text when the decode yields bytes.
                for (CustomerPullResponse param : customerPullMsgDetailRes.params) {
                    if (param.content != null && !param.content.isEmpty()) {
                        byte[] originalBytes = BaseUtils.decode(param.content);//解码
                        if (originalBytes != null && originalBytes.length > 0) {
                            param.content = new String(originalBytes, Charset.forName("UTF-8"));
                        }
                    }
                }
                callback.onSuccess(customerPullMsgDetailRes);
            }
        }));
    }

    /**
     * App向云端发送ack确认
     */
    public static final String CUSTOMER_ACK_CONFIRM = "/openapi/iot/client/ack";

    /**
     * Acknowledges messages for a client. Like sendMsgToCustomer, it reports success with an empty
     * string and does not parse the reply.
     */
    public void sendAck(String customerId, String brand, CustomerAckMsg customerAckMsg, IBaseModelCallback<String> callback) {
        HttpParams params = new HttpParams();
        params.put("action", "ack");
        params.put("clientid", customerId);
        params.put("brand", brand);
        params.put("params", BaseUtils.encode(GsonUtil.toJson(customerAckMsg).getBytes()));// 封装格式一次编码
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(CUSTOMER_ACK_CONFIRM, "ack", getAccessKey()));
        GetRequest request = OkGo.get(baseUrl + CUSTOMER_ACK_CONFIRM).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--sendAck--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--sendAck--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            sendAck(customerId, brand, customerAckMsg, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onFailed(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else {
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
                }
            } else {
                callback.onSuccess("");
            }
        }));
    }


    /**
     * 用户状态
     */
    public static final String CUSTOMER_STATUS_MSG = "/openapi/client/status";

    /**
     * Queries a client's status without sending a params field; the whole reply JSON is parsed
     * into CustomerStatusBean.
     */
    public void getCustomerStatus(String customerId, String brand, IBaseModelCallback<CustomerStatusBean> callback) {
        HttpParams params = new HttpParams();
        params.put("action", "query");
        params.put("clientid", customerId);
        params.put("brand", brand);
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(CUSTOMER_STATUS_MSG, "query", getAccessKey()));
        GetRequest request = OkGo.get(baseUrl + CUSTOMER_STATUS_MSG).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--getCustomerStatus--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--getCustomerStatus--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            getCustomerStatus(customerId, brand, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onFailed(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else {
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
                }
            } else {
                CustomerStatusBean customerStatusRes = GsonUtil.fromJson(data.getJsonResult().toString(), CustomerStatusBean.class);
                callback.onSuccess(customerStatusRes);
            }
        }));
    }


    /**
     * 获取设备当前全部配置参数-iot
     */
    public void getDeviceAllConfig(String sn, boolean isFromServer, IGetDeviceParamsCallback callback) {
        // Delegates with channel 0, the same value setDeviceConfig uses for a camera that is not
        // an NVR or base channel.
        getDeviceAllConfig(sn, isFromServer, 0, callback);
    }

    /**
     * An empty key list goes to getParamsJson together with the channel. The reply's "iot" object
     * is turned into the callback value by JsonUtil.getDeviceParamsIot.
     */
    public void getDeviceAllConfig(String sn, boolean isFromServer, int nvrChannelId, IGetDeviceParamsCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(deviceConfigPath, "get", getAccessKey()));
        params.put("action", "get");
        params.put("deviceid", SdkUtils.formatSn(sn));
        // target=server is added only when isFromServer is true; otherwise the parameter is absent
        // from the request.
        if (isFromServer) {
            params.put("target", "server");
        }
        String paramsJson = SdkUtils.getParamsJson(new ArrayList<String>(), nvrChannelId);
        Logger.i(TAG, "fenrofenIot--getDeviceAllConfig--paramsJson:" + paramsJson);
        params.put("params", BaseUtils.encode(paramsJson.getBytes()));
        GetRequest request = OkGo.get(baseUrl + deviceConfigPath).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--getDeviceAllConfig--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--getDeviceAllConfig--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            getDeviceAllConfig(sn, isFromServer, nvrChannelId, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onFailed(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else {
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
                }
            } else {
                callback.onSuccess(JsonUtil.getDeviceParamsIot((data.getJsonResult().optBaseJSONObject("iot"))));
            }
        }));
    }

    /**
     * Channel 0 overload of the keyed read.
     */
    public void getDeviceConfig(String sn, List<String> keys, boolean isFromServer, IStringResultCallback callback) {
        getDeviceConfig(sn, keys, isFromServer, 0, callback);
    }

    /**
     * Reads only the listed keys and hands back the reply's "iot" object as a JSON string rather
     * than a parsed bean. Unlike getDeviceAllConfig, errors arrive through onError instead of
     * onFailed.
     */
    public void getDeviceConfig(String sn, List<String> keys, boolean isFromServer, int nvrChannelId, IStringResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(deviceConfigPath, "get", getAccessKey()));
        params.put("action", "get");
        params.put("deviceid", SdkUtils.formatSn(sn));
        if (isFromServer) {
            params.put("target", "server");
        }
        String paramsJson = SdkUtils.getParamsJson(keys, nvrChannelId);
        Logger.i(TAG, "fenrofenIot--getDeviceConfig--paramsJson:" + paramsJson);
        params.put("params", BaseUtils.encode(paramsJson.getBytes()));
        GetRequest request = OkGo.get(baseUrl + deviceConfigPath).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onError(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--getDeviceConfig--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--getDeviceConfig--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            getDeviceConfig(sn, keys, isFromServer, nvrChannelId, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onError(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            } else {//正常返回
                String resString = data.getJsonResult().optBaseJSONObject("iot").toString();
                callback.onSuccess(resString);
            }
        }));
    }

    /**
     * Private POST variant. Action and device id travel in the query string, and the credentials
     * go in an Authorization header built by getAuthorization, with a GMT Date header, instead of
     * as query parameters.
     */
    private void getDeviceAllConfigPost(String sn, boolean isFromServer, IGetDeviceParamsCallback callback) {
        HttpParams params = new HttpParams();
        params.put("code", 100001);
        params.put("action", "get");
        params.put("name", "iot");
        String paramsJson = SdkUtils.getParamsJson(new ArrayList<>());
        Logger.i(TAG, "fenrofenIot--getDeviceAllConfig--paramsJson:" + paramsJson);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SdkUtils.getAuthorization(paramsJson, getAccessId(), deviceStatusPath, "get", getAccessKey()));
        headers.put("Date", SdkUtils.getGmtTime());// GMT 时间
        headers.put("Content-Type", "application/json");

        Logger.i(TAG, "fenrofenIot--getDeviceAllConfig--params:" + params.toString());
        Logger.i(TAG, "fenrofenIot--getDeviceAllConfig--Headers:" + headers.toString());

        String paramsUrl = "?action=get&deviceid=" + SdkUtils.formatSn(sn);
        PostRequest request = OkGo.post(baseUrl + deviceConfigPath + paramsUrl).params(params).headers(headers);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--getDeviceAllConfigPost--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--getDeviceAllConfigPost--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            getDeviceAllConfigPost(sn, isFromServer, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onFailed(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else {
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
                }
            } else {
                callback.onSuccess(JsonUtil.getDeviceParamsIot((data.getJsonResult().optBaseJSONObject("iot"))));
            }
        }));
    }

    /**
     * 获取设备状态
     */
    private void getDeviceStatusPost(final String sn, IGetDeviceStatusCallback callback) {

        // Private POST variant of getDeviceStatusGet. The signature is sent in an Authorization
        // header with a GMT Date instead of as query parameters, and the same "online" test
        // decides the result.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "query");
        params.put("deviceid", SdkUtils.formatSn(sn));
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SdkUtils.getAuthorization(params.toString(), getAccessId(), deviceStatusPath, "query", getAccessKey()));
        headers.put("Date", SdkUtils.getGmtTime());// GMT 时间
        headers.put("Content-Type", "application/json");
        Logger.i(TAG, "getDeviceStatusPost:" + params.toString());
        PostRequest request = OkGo.post(baseUrl + deviceStatusPath).params(params).headers(headers);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--getDeviceStatusPost--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--getDeviceStatusPost--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            getDeviceStatusPost(sn, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onFailed(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
            } else {
                callback.onSuccess("online".equals(data.getJsonResult().getString("status")));
            }
        }));
    }

    /**
     * 设备修改配置
     */
    public void setDeviceConfig(String sn, BaseJSONObject setData, IStringResultCallback callback) {
        // Decides whether the write carries target=server. The flag starts true, so an object with
        // no keys is sent with target=server. Example: keys "801" and "805" leave it false; "801"
        // then "900" ends true at 900; a lone "825" is true. A non-numeric key throws, is caught,
        // and the flag keeps the value reached before that key.
        boolean isToServer = true;
        try {
            Iterator<String> keys = setData.keys();
            while (keys.hasNext()) {
                int key = Integer.parseInt(keys.next());
                // only when every key is an 8xx key other than 825 the command is not sent to the server
                if (key < 800 || key >= 900 || key == 825) {
                    isToServer = true;
                    break;
                }
                isToServer = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An NVR or base device gets false here whatever its keys were.
        CameraInfo cameraInfo = FenrofenUser.getInstance().getCameraInfo();
        //NVR/base
        if (FenrofenDeviceUtil.isNvrOrBase(cameraInfo)) {
            isToServer = false;
        }
        // A channel of an NVR or base sends its own channel id; every other device uses 0.
        if (FenrofenDeviceUtil.isNvrOrBaseChannel(cameraInfo)) {
            setDeviceConfig(sn, setData, isToServer, cameraInfo.getNvrChannelId(), callback);
        } else {
            setDeviceConfig(sn, setData, isToServer, 0, callback);
        }
    }

    /**
     * Channel-specific write that never adds target=server.
     */
    public void setDeviceConfig(String sn, BaseJSONObject setData, int channel, IStringResultCallback callback) {
        setDeviceConfig(sn, setData, false, channel, callback);
    }

    /**
     * Performs the write. setData and the channel are packed by setParamsJson and encoded into
     * params, and isFromServer adds target=server. On success the raw reply text goes to
     * onSuccess, and only then may dealWake send a wake request for this serial.
     */
    public void setDeviceConfig(String sn, BaseJSONObject setData, boolean isFromServer, int channel, IStringResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(deviceConfigPath, "set", getAccessKey()));
        params.put("action", "set");
        params.put("deviceid", SdkUtils.formatSn(sn));
        if (isFromServer) {
            params.put("target", "server");
        }

        String paramsJson = SdkUtils.setParamsJson(setData, channel);
        Logger.i(TAG, "fenrofenIot--setDeviceConfig--paramsJson:" + paramsJson);
        params.put("params", BaseUtils.encode(paramsJson.getBytes()));
        GetRequest request = OkGo.get(baseUrl + deviceConfigPath).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onError(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--setDeviceConfig--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--setDeviceConfig--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            setDeviceConfig(sn, setData, isFromServer, channel, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onError(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else
                    callback.onError(data.getResultCode(), data.getErrorMessage());
            } else {//正常返回
                callback.onSuccess(data.getResult());
                // Runs after the callback has returned. The wake it may send has no callback, so
                // its outcome never reaches the caller.
                dealWake(sn);
            }
        }));
    }


    /**
     * 获取用户参数
     */
    public void getUserConfig(String userId, IGetUserConfigCallback callback) {
        // Delegates with an empty parameter object, which getUserParamsJson turns into the request
        // body.
        getUserConfig(userId, new BaseJSONObject(), callback);
    }

    /**
     * Returns with no callback at all when the IoT info cannot be loaded or the access key is
     * empty, so a caller waiting on the callback hears nothing. The brand comes from
     * FenrofenSmartSdk.partnerId, and success returns the reply's "iot" object as a string.
     */
    public void getUserConfig(String userId, BaseJSONObject paramsJson, IGetUserConfigCallback callback) {
        if (getFenrofenIotInfo() == null || TextUtils.isEmpty(getAccessKey()))
            return;
        Map<String, String> params = new HashMap<>();
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(userConfigPath, "get", getAccessKey()));
        params.put("action", "get");
        params.put("clientid", userId);
        params.put("brand", FenrofenSmartSdk.partnerId);
        String paramsSend = SdkUtils.getUserParamsJson(paramsJson);
        Logger.i(TAG, "fenrofenIot--getUserConfig--paramsJson:" + paramsSend);
        params.put("params", BaseUtils.encode(paramsSend.getBytes()));
        GetRequest request = OkGo.get(baseUrl + userConfigPath).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--getUserConfig--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--getUserConfig--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            getUserConfig(userId, paramsJson, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onFailed(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
            } else {//正常返回
                String resString = data.getJsonResult().optBaseJSONObject("iot").toString();
                callback.onSuccess(resString);
            }
        }));
    }

    /**
     * 设置账号参数
     */
    public void setUserConfig(String userId, String paramsJson, ISetUserConfigCallback callback) {
        // A string that fails to parse leaves jsonObject null, and that null is passed on to
        // setUserConfig.
        BaseJSONObject jsonObject = null;
        try {
            jsonObject = new BaseJSONObject(paramsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setUserConfig(userId, jsonObject, callback);
    }

    /**
     * Copies each map entry into a new object; a null or empty map produces an empty object rather
     * than null.
     */
    public void setUserConfig(String userId, Map<String, Object> paramsJson, ISetUserConfigCallback callback) {
        BaseJSONObject jsonObject = new BaseJSONObject();
        if (paramsJson != null) {
            if (paramsJson.keySet().size() > 0) {
                for (String key : paramsJson.keySet()) {
                    jsonObject.put(key, paramsJson.get(key));
                }
            }
        }
        setUserConfig(userId, jsonObject, callback);
    }

    /**
     * Has the same silent early return as getUserConfig when the IoT info or access key is
     * missing. Both the signed action and the action parameter are "sync", and success carries no
     * data.
     */
    public void setUserConfig(String userId, BaseJSONObject paramsJson, ISetUserConfigCallback callback) {
        if (getFenrofenIotInfo() == null || TextUtils.isEmpty(getAccessKey()))
            return;
        Map<String, String> params = new HashMap<>();
        params.put("accessid", getAccessId());
        params.put("expires", SdkUtils.getTimeOut());
        params.put("signature", SdkUtils.getSignature(userConfigPath, "sync", getAccessKey()));
        params.put("action", "sync");
        params.put("clientid", userId);
        params.put("brand", FenrofenSmartSdk.partnerId);
        String paramsSend = SdkUtils.setUserParamsJson(paramsJson);
        Logger.i(TAG, "fenrofenIot--setUserConfig--paramsJson:" + paramsSend);
        params.put("params", BaseUtils.encode(paramsSend.getBytes()));
        GetRequest request = OkGo.get(baseUrl + userConfigPath).params(params);
        request.execute(new StringCallback((data, errcode) -> {
            if (dataIsNull(data)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--setUserConfig--URL:" + data.getUrl());
            Logger.i(TAG, "fenrofenIot--setUserConfig--data:" + data.getResult());
            if (data.getJsonResult().has("errid")) {
                int ret = data.getJsonResult().optInt("errid");
                String reason = data.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            setUserConfig(userId, paramsJson, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            callback.onFailed(data.getResultCode(), data.getErrorMessage());
                        }
                    }, 1);
                } else
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
            } else {//正常返回
                callback.onSuccess();
            }
        }));
    }


    /**
     * Returns the Base64 HMAC-SHA1 of value under key, with no line wrapping. Both strings are
     * turned into bytes with the platform default charset. It throws if HmacSHA1 is unavailable or
     * the key is rejected.
     */
    private static String hmacSha1(String value, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        mac.update(value.getBytes());
        byte[] rawHmac = mac.doFinal();

        return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
    }


    /**
     * 获取设备历史信息（电池型设备）
     */
    public void getDeviceHistory(BaseJSONObject baseJSONObject, IBaseModelCallback<BatteryManagerInfoBean> callback) {
        // Fetches battery history by POSTing the JSON body built by setParamsJsonDp, with
        // action=query in the query string. That same body string is hashed into the Content-MD5
        // header and passed to getPostAuthorization, so both headers match the exact body sent.
        HttpParams params = new HttpParams();
        params.put("name", "dps");
        params.put("dps", baseJSONObject.toString());
        String resultJson = SdkUtils.setParamsJsonDp(baseJSONObject);
        Logger.i(TAG, "fenrofenIot--getDeviceHistory--paramsJson:" + resultJson);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SdkUtils.getPostAuthorization(resultJson, getAccessId(), deviceHistoryPath, "query", getAccessKey()));
        // The Date header is set from SdkUtils.getGmtTime when the request is built.
        headers.put("Date", SdkUtils.getGmtTime());// GMT 时间
        headers.put("Content-Type", "application/json");
        headers.put("Content-MD5", Md5.getInstance().encrypt(resultJson));

        PostRequest request = OkGo.post(baseUrl + deviceHistoryPath + "?action=query").upJson(resultJson).headers(headers);
        request.execute(new StringCallback((responseData, errcode) -> {
            if (dataIsNull(responseData)) {
                callback.onFailed(0, "Return data exception");
                return;
            }
            Logger.i(TAG, "fenrofenIot--getDeviceHistory--URL:" + responseData.getUrl());
            Logger.i(TAG, "fenrofenIot--getDeviceHistory--data:" + responseData.getResult());
            if (responseData.getJsonResult().has("errid")) {
                int ret = responseData.getJsonResult().optInt("errid");
                String reason = responseData.getJsonResult().optString("reason", "");
                if (ret == 401 && reason.equals("Timeout")) {
                    FenrofenUser.getInstance().getIotInfoV2(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            getDeviceHistory(baseJSONObject, callback);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            callback.onFailed(responseData.getResultCode(), responseData.getErrorMessage());
                        }
                    }, 1);
                } else {
                    callback.onFailed(responseData.getResultCode(), responseData.getErrorMessage());
                }
            } else {
                // A reply is accepted only when its name is "dps"; its "dps" object is then parsed
                // into BatteryManagerInfoBean. Any other name is reported through onFailed with
                // the response's code and message.
                String name = responseData.getJsonResult().optString("name");
                if (name.equals("dps")) {
                    BaseJSONObject responseJson = responseData.getJsonResult().optBaseJSONObject("dps");
                    BatteryManagerInfoBean batteryManagerInfoBean = GsonUtil.fromJson(responseJson.toString(), BatteryManagerInfoBean.class);
                    callback.onSuccess(batteryManagerInfoBean);
                } else {
                    callback.onFailed(responseData.getResultCode(), responseData.getErrorMessage());
                }
            }
        }));

    }
}
