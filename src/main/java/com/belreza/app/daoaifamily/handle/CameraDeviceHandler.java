/*
 * Wraps the Fenrofen camera SDK in one shared handler that reports outcomes to MBaseICallback
 * listeners as a string code, a message and an optional payload, with "200" for success and the
 * SDK's own codes passed through on failure. The init method fetches the account's device list and
 * caches it by device ID in cameraInfoMap, and connect reads only that cache, so init must finish
 * before any device can be connected. The live link is kept in FenrofenUser as a controller plus
 * camera info, which connectDevice, disconnect and isDeviceConnect inspect and reset. Most replies
 * travel to the UI thread through the post helpers at the bottom.
 */
package com.belreza.app.daoaifamily.handle;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.R;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.DeviceUpgradeInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.ICheckNewFirmwareForDevCallback;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.JsonUtil;
import com.pelsalio.sdk.base.http.MBaseICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class CameraDeviceHandler {

    /**
     * Written only by init, keyed by device ID, so a later entry with the same ID replaces an
     * earlier one; connect resolves IDs here and fails with -30017 for any ID not present since
     * the last successful init.
     */
    public HashMap<String, CameraInfo> cameraInfoMap = new HashMap<>();
    /**
     * The three sub-handlers are built once with this object and returned unchanged by the
     * getters; configHandler is also used by connect to load basic config after a link succeeds.
     */
    public CameraDeviceOperateHandler operateHandler = new CameraDeviceOperateHandler();
    public CameraDeviceConfigHandler configHandler = new CameraDeviceConfigHandler();
    public CameraDeviceShareHandler shareHandler = new CameraDeviceShareHandler();

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built handler
     * to other threads.
     */
    public static volatile CameraDeviceHandler instance;

    public CameraDeviceHandler() {
    }

    /**
     * The first null check skips the lock once the handler exists; the second, taken inside the
     * class lock, stops two threads that both saw null from each creating their own.
     */
    public static CameraDeviceHandler getInstance() {
        if (instance == null) {
            synchronized (CameraDeviceHandler.class) {
                if (instance == null) {
                    instance = new CameraDeviceHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 检测固件升级信息
     *
     * @param deviceId 设备id
     * @param callback 回调
     */
    public void checkNewFirmwareForDev(@NotNull String deviceId, @NotNull MBaseICallback<DeviceUpgradeInfo> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:checkNewFirmwareForDev:start");
        FenrofenDeviceController controller = FenrofenUser.getInstance().getController();
        // The firmware check needs the serial number and getTp value of the linked camera, so with
        // no controller, or a controller without camera info, no request is sent and -30017 comes
        // back with the device-not-found message and no payload.
        if (controller == null) {
            postUpgradeCallback(callback, "-30017", StringUtils.getString(R.string.error_device_is_not_find), null);
            return;
        }
        BaseDeviceInfo cameraInfo = controller.getCameraInfo();
        if (cameraInfo == null) {
            postUpgradeCallback(callback, "-30017", StringUtils.getString(R.string.error_device_is_not_find), null);
            return;
        }
        // deviceId is passed as given, but the serial number and getTp value come from the
        // controller's camera, so the check describes whichever camera is currently linked.
        FenrofenUser.getInstance().checkNewFirmwareForDev(deviceId, cameraInfo.getSnNum(), cameraInfo.getTp(),
                new ICheckNewFirmwareForDevCallback() {
                    @Override
                    public void onError(int resultCode, String resultDesc) {
                        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:checkNewFirmwareForDev:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                        // The SDK's int code is turned into a string to match the callback's code
                        // type, with no payload on failure.
                        postUpgradeCallback(callback, String.valueOf(resultCode), resultDesc, null);
                    }

                    @Override
                    public void onSuccess(DeviceUpgradeInfo info) {
                        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:checkNewFirmwareForDev:onSuccess");
                        postUpgradeCallback(callback, "200", StringUtils.getString(R.string.success), info);
                    }
                });
    }

    /**
     * 检测升级状态
     *
     * @param deviceId       设备id
     * @param newFirmVersion 新版本
     * @param callback       回调
     */
    public void checkUpdateState(@NotNull String deviceId, @NotNull String newFirmVersion, @NotNull MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:checkUpdateState:start");
        // The success result is posted only when the reported devVersion equals newFirmVersion
        // exactly; a different version posts nothing, so the caller hears only a match, an SDK
        // error or a JSON error.
        FenrofenUser.getInstance().getDeviceFirmwareVersion(deviceId, new IStringResultCallback() {
            @Override
            public void onSuccess(String jsonStrResult) {
                try {
                    BaseJSONObject jsonRes = new BaseJSONObject(jsonStrResult);
                    BaseJSONObject result = jsonRes.optBaseJSONObject("result");
                    String newVersion = result.optString("devVersion"); // 新固件版本号
                    int newProVersion = result.optInt("protocolVersion");// 获取不到时默认为0
                    // On a match the cached camera in FenrofenUser takes the new protocol version
                    // and re-reads its capabilities from the same result object, so later feature
                    // checks see the upgraded firmware.
                    if (newVersion.equals(newFirmVersion)) {
                        CameraInfo camera = FenrofenUser.getInstance().getCameraInfo();
                        camera.setProtocolVersion(newProVersion);
                        JsonUtil.getCameraCapability(camera, result);
                        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:checkUpdateState:onSuccess");
                        postResult(callback, "200", StringUtils.getString(R.string.success_device_update_success));
                    }
                } catch (JSONException e) {
                    // A malformed reply is reported as -200 with the parser's message.
                    e.printStackTrace();
                    Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:checkUpdateState:onFailed: resultCode =-200-resultDesc =" + e.getMessage());
                    postResult(callback, "-200", e.getMessage());
                }
            }

            @Override
            public void onError(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:checkUpdateState:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postResult(callback, String.valueOf(resultCode), resultDesc);
            }
        });
    }

    /**
     * 连接设备
     *
     * @param deviceId 设备ID
     */
    public void connectDevice(@NotNull String deviceId, @NotNull MBaseICallback<Void> callback) {
        // Chooses among reuse, reconnect and switch: no controller or no camera info leads to a
        // fresh connect; the same ID already linked succeeds at once; the same ID not linked, or
        // another ID not linked, clears FenrofenUser's controller and camera before connecting;
        // another ID still linked is disconnected first.
        FenrofenDeviceController controller = FenrofenUser.getInstance().getController();
        if (controller == null) {
            connect(deviceId, callback);
            return;
        }
        BaseDeviceInfo cameraInfo = controller.getCameraInfo();
        if (cameraInfo == null) {
            // A controller without camera info cannot be matched to any ID, so it is dropped
            // before the fresh connect.
            FenrofenUser.getInstance().setController(null);
            connect(deviceId, callback);
            return;
        }
        if (cameraInfo.getDeviceID().equals(deviceId)) {
            if (controller.isConnected()) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:connectDevice:onSuccess: isConnected");
                // This reply is made directly on the calling thread rather than through
                // postResult, unlike every other path in this method.
                callback.onCallback("200", StringUtils.getString(R.string.success), null);
            } else {
                // Same device but the link has dropped: the stale controller and camera are
                // cleared and connect builds a new controller.
                FenrofenUser.getInstance().setController(null);
                FenrofenUser.getInstance().setCameraInfo(null);
                connect(deviceId, callback);
            }
        } else {
            if (controller.isConnected()) {
                // The code and message from disconnect are ignored here, so state is cleared and
                // the new connect is scheduled on the UI thread one second later even if stopping
                // the old link failed.
                disconnect(new MBaseICallback<Void>() {
                    @Override
                    public void onCallback(String code, String msg, Void aVoid) {
                        FenrofenUser.getInstance().setController(null);
                        FenrofenUser.getInstance().setCameraInfo(null);
                        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connect(deviceId, callback);
                            }
                        }, 1000L);
                    }
                });
            } else {
                FenrofenUser.getInstance().setController(null);
                FenrofenUser.getInstance().setCameraInfo(null);
                connect(deviceId, callback);
            }
        }
    }

    /**
     * 断开连接
     *
     * @param callback 回调
     */
    public void disconnect(@NotNull MBaseICallback<Void> callback) {
        // Reports success when there is no controller, when the controller is not linked, and when
        // stopConnect succeeds; only a failed stopConnect reports -30002 with the SDK message.
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:disconnect:start");
        FenrofenDeviceController controller = FenrofenUser.getInstance().getController();
        if (controller == null) {
            Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:disconnect:controller is null");
            postResult(callback, "200", StringUtils.getString(R.string.success_disconnect_success));
        } else {
            if (controller.isConnected()) {
                // After a successful stopConnect the controller and camera stay set in
                // FenrofenUser; connectDevice clears them itself before it connects again.
                controller.stopConnect(new FenrofenDeviceListener() {
                    @Override
                    public void onFailed(String message) {
                        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:disconnect:onFailed: : message =" + message);
                        postResult(callback, "-30002", message);
                    }

                    @Override
                    public void onSuccess(String message) {
                        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:disconnect:onSuccess: : message =" + message);
                        postResult(callback, "200", StringUtils.getString(R.string.success_disconnect_success));
                    }
                });
            } else {
                // A controller that is no longer linked is discarded together with its camera, so
                // isDeviceConnect and connectDevice start from an empty state.
                FenrofenUser.getInstance().setCameraInfo(null);
                FenrofenUser.getInstance().setController(null);
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:disconnect:controller is disconnect");
                postResult(callback, "200", StringUtils.getString(R.string.success_disconnect_success));
            }
        }
    }

    /**
     * 获取配置Handler
     *
     * @return 设备配置Handler
     */
    public CameraDeviceConfigHandler getCameraDeviceConfigHandler() {
        return configHandler;
    }

    /**
     * 获取设备操作Handler
     *
     * @return 设备操作Handler
     */
    public CameraDeviceOperateHandler getCameraDeviceOperateHandler() {
        return operateHandler;
    }

    /**
     * 获取设备分享Handler
     *
     * @return 设备分享Handler
     */
    public CameraDeviceShareHandler getCameraDeviceShareHandler() {
        return shareHandler;
    }

    /**
     * 获取设备列表
     *
     * @param callback 回调
     */
    public void getDeviceList(@NotNull MBaseICallback<List<CameraInfo>> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getDeviceList:start");
        // Does not touch cameraInfoMap; init is the caller that turns this list into the cache,
        // and the logged size is whatever the last init left.
        FenrofenUser.getInstance().getDeviceList(new IDevListCallback() {
            @Override
            public void onError(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getDeviceList:onError: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postDeviceListResult(callback, String.valueOf(resultCode), resultDesc, null);
            }

            @Override
            public void onSuccess(FenrofenDevice data) {
                // Flattens the SDK's per-category lists into one list in a fixed order: IPCs,
                // doorbells, chimes, voice bells, fourth generations, battery cameras, flight
                // cameras and NVRs.
                List<CameraInfo> infos = new ArrayList<>();
                infos.addAll(data.getIpcs());
                infos.addAll(data.getDoorBells());
                infos.addAll(data.getChimes());
                infos.addAll(data.getVoiceBells());
                infos.addAll(data.getFourthGenerations());
                infos.addAll(data.getBatteryCameras());
                infos.addAll(data.getFlightCameras());
                infos.addAll(data.getNvrs());
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getDeviceList:onSuccess: cameraInfoMap size =" + cameraInfoMap.size());
                postDeviceListResult(callback, "200", StringUtils.getString(R.string.success), infos);
            }
        });
    }

    /**
     * 获取设备参数
     *
     * @param callback 返回回调
     */
    public void getDeviceParams(@NotNull MBaseICallback<DeviceParams> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getDeviceParams:start");
        // No device ID is passed, so the parameters read are those of the device the SDK currently
        // holds; the DeviceParams payload is forwarded unchanged with code 200.
        FenrofenUser.getInstance().getDeviceParams(new IGetDeviceParamsCallback() {
            @Override
            public void onFailed(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getDeviceParams:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postDeviceParamsCallback(callback, String.valueOf(resultCode), resultDesc, null);
            }

            @Override
            public void onSuccess(DeviceParams data) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getDeviceParams:onSuccess");
                postDeviceParamsCallback(callback, "200", StringUtils.getString(R.string.success), data);
            }
        });
    }

    /**
     * 获取SD卡信息
     *
     * @param callback 返回回调
     */
    public void getSdCardInfo(@NotNull MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getSdCardInfo:start");
        // Like getDeviceParams, this reads the card of the device the SDK currently holds, since
        // no ID is given.
        FenrofenUser.getInstance().getSDCardInfo(new ISDCardInfoCallback() {
            @Override
            public void onFailed(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getSdCardInfo:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postResult(callback, String.valueOf(resultCode), resultDesc);
            }

            @Override
            public void onSuccess(SDCardInfo data) {
                int status = data.getSdStatus();
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getSdCardInfo:onSuccess: status =" + status);
                // Status 0 gives -30015 with the empty-card message, 1 gives 200, 3 gives -30016
                // with the formatting message, and any other value, 2 included, gives -200 with
                // the generic card error.
                if (status == 0) {
                    postResult(callback, "-30015", StringUtils.getString(R.string.error_device_sdcard_empty));
                } else if (1 == status) {
                    postResult(callback, "200", StringUtils.getString(R.string.success));
                } else if (3 == status) {
                    postResult(callback, "-30016", StringUtils.getString(R.string.error_device_sdcard_in_formatting));
                } else {
                    postResult(callback, "-200", StringUtils.getString(R.string.error_device_sdcard_error));
                }
            }
        });
    }

    /**
     * 初始化设备列表缓存
     *
     * @param callback 回调
     */
    public void init(@NotNull MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:init:start");
        // The adapter turns the device-list result into a payload-free reply, so init's caller
        // sees only the code and message.
        MBaseICallback<List<CameraInfo>> mBaseICallback = new MBaseICallback<List<CameraInfo>>() {
            @Override
            public void onCallback(String resultCode, String resultMsg, List<CameraInfo> cameraList) {
                // On a non-200 list result the map keeps its previous contents and the error code
                // and message are forwarded unchanged.
                if (!"200".equals(resultCode)) {
                    Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:init:onError: resultCode =" + resultCode + "-resultDesc =" + resultMsg);
                    postResult(callback, String.valueOf(resultCode), resultMsg);
                    return;
                }
                // Clearing first drops devices that are absent from the new list; an empty list
                // leaves the map empty but still reports 200.
                cameraInfoMap.clear();
                for (int i = 0; i < cameraList.size(); i++) {
                    CameraInfo info = cameraList.get(i);
                    String deviceID = info.getDeviceID();
                    cameraInfoMap.put(deviceID, info);
                }
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:init:onSuccess: cameraInfoMap size =" + cameraInfoMap.size());
                postResult(callback, "200", StringUtils.getString(R.string.success));
            }
        };
        getDeviceList(mBaseICallback);
    }

    /**
     * 判断设备是否已连接
     */
    public boolean isDeviceConnect(String deviceId) {
        // True only when a controller exists, has camera info, that info carries the given ID and
        // the controller reports a live link; any missing piece returns false without touching
        // state.
        FenrofenDeviceController controller = FenrofenUser.getInstance().getController();
        if (controller == null) {
            return false;
        }
        BaseDeviceInfo cameraInfo = controller.getCameraInfo();
        if (cameraInfo == null) {
            return false;
        }
        if (!cameraInfo.getDeviceID().equals(deviceId)) {
            return false;
        }
        return controller.isConnected();
    }

    /**
     * 开启或关闭人形追踪
     *
     * @param isOpen 是否打开人形追踪
     */
    public void openHumanTrack(final boolean isOpen, @NotNull MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:openHumanTrack:start");
        // Either direction posts the same 200 reply, so the caller relies on its own isOpen to
        // know which state was set.
        ISetDeviceParamsCallback iSetDeviceParamsCallback = new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:openHumanTrack:onSuccess: isOpen =" + isOpen);
                if (isOpen) {
                    postResult(callback, "200", StringUtils.getString(R.string.success));
                } else {
                    postResult(callback, "200", StringUtils.getString(R.string.success));
                }
            }

            @Override
            public void onFailed(int resultCode, String resultDesc) {
                Log.e(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:rebootDevice:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postResult(callback, String.valueOf(resultCode), resultDesc);
            }
        };
        // The SDK takes the setting as an int: 1 for isOpen true, 0 for false.
        int humanTrackValue = isOpen ? 1 : 0;
        FenrofenUser.getInstance().setHumanTrack(humanTrackValue, iSetDeviceParamsCallback);
    }

    /**
     * 重启设备
     */
    public void rebootDevice(@NotNull MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:rebootDevice:start");
        // No device ID is passed, so the reboot goes to the device the SDK currently holds, the
        // same as the parameter calls above.
        FenrofenUser.getInstance().setDevicesReboot(new ISetDeviceParamsCallback() {
            @Override
            public void onFailed(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:rebootDevice:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postResult(callback, String.valueOf(resultCode), resultDesc);
            }

            @Override
            public void onSuccess() {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:rebootDevice:onSuccess");
                postResult(callback, "200", StringUtils.getString(R.string.success));
            }
        });
    }

    /**
     * 重命名设备
     */
    public void renameDeviceName(String deviceId, String name) {
        // There is no caller callback: both outcomes are only logged, so callers receive no result
        // from a rename.
        IResultCallback iResultCallback = new IResultCallback() {
            @Override
            public void onError(int code, String resultDesc) {
                Log.e(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:renameDeviceName:onFailed: resultCode =" + code + "-resultDesc =" + resultDesc);
            }

            @Override
            public void onSuccess() {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:renameDevice:onSuccess");
            }
        };
        // The ID, the fixed int 2 and the new name are handed to the SDK as they are.
        FenrofenUser.getInstance().renameDevice(deviceId, 2, name, iResultCallback);
    }

    /**
     * 启动SDCard卡格式化
     */
    public void startSDCardFormat(@NotNull MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startSDCardFormat:start");
        // The reply only reflects the format request; a later getSdCardInfo returns -30016 while
        // the card status is 3.
        FenrofenUser.getInstance().startSDCardFormat(new ISDCardFormatCallback() {
            @Override
            public void onFailed(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startSDCardFormat:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postResult(callback, String.valueOf(resultCode), resultDesc);
            }

            @Override
            public void onSuccess() {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startSDCardFormat:onSuccess");
                postResult(callback, "200", StringUtils.getString(R.string.success));
            }
        });
    }

    /**
     * 开始升级
     *
     * @param deviceId        设备ID
     * @param fileUrl         更新地址
     * @param md5Value        md5值
     * @param softwareVersion 固件版本
     */
    public void startUpdate(@NotNull String deviceId, @NotNull String fileUrl, @NotNull String md5Value, @NotNull String softwareVersion, @NotNull MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startUpdate:start");
        // Hands the package URL, MD5 and target version to the SDK; checkUpdateState can then be
        // called with the same version string to learn when the device reports it.
        FenrofenUser.getInstance().startDeviceUpgrade(deviceId, fileUrl, md5Value, softwareVersion, new IDeviceUpgradeCallback() {
            @Override
            public void onFailed(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startUpdate:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postResult(callback, String.valueOf(resultCode), resultDesc);
            }

            @Override
            public void onSuccess() {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startUpdate:onSuccess");
                postResult(callback, "200", StringUtils.getString(R.string.success));
            }
        });
    }

    /**
     * 回调更新固件
     */
    public final void postUpgradeCallback(MBaseICallback<DeviceUpgradeInfo> callback, String code, String msg, DeviceUpgradeInfo item) {
        // A null callback drops the result; otherwise code, message and payload are handed to
        // ThreadUtils.runOnUiThread, so listeners run on the main thread.
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, msg, item);
            }
        });
    }

    /**
     * 回调设备参数
     */
    public final void postDeviceParamsCallback(MBaseICallback<DeviceParams> callback, String code, String msg, DeviceParams item) {
        // Same pattern as postUpgradeCallback, carrying the DeviceParams payload on success and
        // null on failure.
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, msg, item);
            }
        });
    }

    /**
     * 回调设备列表
     */
    public final void postDeviceListResult(MBaseICallback<List<CameraInfo>> callback, String code, String msg, List<CameraInfo> items) {
        // Same pattern, carrying the flattened device list; init depends on this list being
        // non-null whenever the code is 200.
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, msg, items);
            }
        });
    }

    /**
     * 回调结果
     */
    public final void postResult(MBaseICallback<Void> callback, String code, String msg) {
        // Used for every reply without payload, so the listener always receives null as its third
        // argument.
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, msg, null);
            }
        });
    }

    /**
     * Builds a new controller for a cached device and, only on success, stores controller and
     * camera in FenrofenUser and loads basic config through configHandler before reporting 200; on
     * failure nothing is stored and -30001 carries the SDK message.
     */
    public final void connect(@NotNull String deviceId, @NotNull MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:connect:start");
        // The lookup uses cameraInfoMap alone, so an ID unknown since the last init fails at once
        // with -30017 and no controller is created.
        CameraInfo cameraInfo = cameraInfoMap.get(deviceId);
        if (cameraInfo == null) {
            postResult(callback, "-30017", StringUtils.getString(R.string.error_device_is_not_find));
            return;
        }
        FenrofenDeviceController controller = new FenrofenDeviceController();
        controller.setCameraInfo(cameraInfo);
        controller.startConnect(new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String message) {
                FenrofenUser.getInstance().setController(controller);
                FenrofenUser.getInstance().setCameraInfo(cameraInfo);
                // The config load starts before the caller hears success, and after the new link
                // has been stored in FenrofenUser.
                configHandler.initBasicConfig();
                postResult(callback, "200", StringUtils.getString(R.string.success_connect_success));
            }

            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:connect:onFailed: : message =" + message);
                postResult(callback, "-30001", message);
            }
        });
    }
}
