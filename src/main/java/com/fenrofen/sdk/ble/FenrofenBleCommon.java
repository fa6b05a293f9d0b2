/*
 * Drives a BLE device through discovery, connection and a command exchange over one GATT service.
 * scanDevice filters advertisements into FenrofenBleDevice results. startConnectByDevice runs a
 * chain of steps that moves mState.state forward one value at a time: connect, obtain a token and
 * open a native session, negotiate the MTU, enable notifications, then send two auth commands.
 * Each step first checks the state the previous step left, so callbacks that arrive after
 * stopConnect has reset everything to NO_DEVICE are dropped. Outgoing commands go through
 * commonRequest, which encodes and writes them and can wait for a reply matched by sequence
 * number. Incoming notifications are parsed on the main thread and routed back to the waiting
 * callback or into a Wi-Fi list; stopConnect cancels scans, token requests, writes, pending
 * main-thread work and the GATT link.
 */
package com.fenrofen.sdk.ble;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.fenrofen.ble.MrNativeBle;
import com.fenrofen.ble.MrNativeBleAd;
import com.fenrofen.ble.MrNativeBlePacket;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IGetCapabilityCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.dormelin.ppsplayer.MySynchronizedHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ble配网帮助类
 */
public class FenrofenBleCommon {

    /**
     * Negative codes passed to onFail by commonRequest when the link is down (-2) or the state
     * does not allow the command (-3).
     */
    public static final int ERROR_NOT_CONNECTED = -2;
    public static final int ERROR_NOT_AUTH = -3;
    static final String DEV_SERVICE_UUID = "00005656-0000-1000-8000-00805f9b34fb";
    static final String DEV_WRITE_UUID = "00005658-0000-1000-8000-00805f9b34fb";
    static final String DEV_NOTIFY_UUID = "00005657-0000-1000-8000-00805f9b34fb";
    /**
     * checkDevice drops every scanned device whose advertised name does not start with this
     * prefix.
     */
    public static final String DEV_BLE_NAME_PREFIX = "STRN_BLE_";//设备蓝牙广播名字前缀
    /**
     * 扫描设备最多持续10s
     */
    public static final int DEFAULT_SCAN_DEVICE_TIMEOUT_MS = 10 * 1000;
    /**
     * 蓝牙数据包大小限制
     */
    private static final int DEFAULT_BLE_PACKET_SIZE = 20;
    /**
     * Payload size asked for during MTU negotiation; setMtu adds MTU_PACKET_DIFF, so the request
     * is 259 + 4 = 263.
     */
    private static final int EXPECTED_BLE_PACKET_SIZE = 259;
    /**
     * Subtracted from the MTU the stack reports to get the usable packet size: an MTU of 263 gives
     * 259.
     */
    private static final int MTU_PACKET_DIFF = 4;
    /**
     * 请求的结果回去超时时间
     */
    private static final int REQUEST_RESPONSE_TIMEOUT_MS = 1000 * 6;

    /**
     * Write subscriptions keyed by each callback's writeId; entries are removed through
     * onRemoveWrite and all are disposed in stopConnect.
     */
    private final LongSparseArray<Disposable> disposableMap = new LongSparseArray<>();

    /**
     * Callbacks waiting for a device reply, keyed by the request's sequence number; handlePacket
     * and the timeout runnable both remove from it, so whichever runs first wins and the other
     * finds nothing.
     */
    private final MySynchronizedHashMap<Long, FenrofenBleRequestCallback1> requestCallbackMap = new MySynchronizedHashMap<>();

    private int scanDeviceTimeoutMs = DEFAULT_SCAN_DEVICE_TIMEOUT_MS;

    private final Charset charset = StandardCharsets.UTF_8;
    /**
     * Reused output buffer for every incoming parse, so a parsed packet is only valid until the
     * next parse overwrites it.
     */
    private MrNativeBlePacket parseOutMrNativeBlePacket = new MrNativeBlePacket();
    /**
     * Reused output buffer for every outgoing command; commonRequest reads its seq and data right
     * after createAppData fills it.
     */
    private MrNativeBlePacket createOutNativeBlePacket = new MrNativeBlePacket();

    /**
     * Every distinct network reported since the last stopDeviceWifiScan; duplicates are rejected
     * by HashSet.add, which also decides whether listeners are notified.
     */
    private final Set<DeviceWifi> wifiSet = new HashSet<>();

    private Disposable authDisposable;

    /**
     * Shared by all connection steps and by commonRequest; its state value is compared with
     * ordering, so the constant values in State must stay ascending in step order.
     */
    State mState = new State();
    /**
     * Posts delayed packet handling and reply timeouts to the main thread; stopConnect clears
     * everything queued on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created once and reused for every connection; only its callback field changes between
     * connections.
     */
    private InnerBleNotifyCallback bleNotifyCallback;

    private DeviceWifiCallback deviceWifiCallback;

    FenrofenBleCallback mStateCallback;

    /**
     * Set by stopConnect and cleared when a new scan or connection starts; scan callbacks check it
     * so results from a cancelled scan reach no one.
     */
    private boolean isStopped;

    public FenrofenBleCommon() {
    }

    public static void init(Application context) {
        FenrofenBle.init(context);
    }

    public static void getCapabilityImpl(IGetCapabilityCallback handle) {
    }

    public static void setDpImpl(String json, ISetDeviceParamsCallback handle) {
    }

    public static void getDpImpl(IGetDeviceParamsCallback handle) {
    }

    public static boolean bleEnable() {
        return FenrofenBle.isBlueEnable();
    }

    public static void enable(boolean enable) {
        if (enable) {
            FenrofenBle.enableBLe();
        } else {
            FenrofenBle.disableBluetooth();
        }
    }

    public static void clearAllCache() {
        FenrofenBle.clearAllCache();
    }

    /**
     * Any current connection is torn down first, and isStopped is reset only after that teardown
     * has set it.
     */
    public void scanDevice(DeviceScanCallback handle) {
        stopConnect();
        isStopped = false;
        FenrofenBle.scan(scanDeviceTimeoutMs, new BleScanCallback() {

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // onScanFinished reports only devices that pass checkDevice, and an empty set when
                // the scanner returns null.
                if (isStopped) return;
                Set<FenrofenBleDevice> resultSet = new HashSet<>();
                if (scanResultList != null) {
                    for (BleDevice r : scanResultList) {
                        FenrofenBleDevice mr = checkDevice(r);
                        if (mr != null) resultSet.add(mr);
                    }
                }
                handle.finish(resultSet);
            }

            @Override
            public void onScanStarted(boolean success) {
                if (isStopped) return;
                handle.onScanStarted(success);
            }

            @Override
            public void onScanning(BleDevice result) {
                if (isStopped) return;
                FenrofenBleDevice mr = checkDevice(result);
                if (mr != null) handle.scanning(mr);
            }
        });
    }

    public void stopScan() {
        FenrofenBle.cancelScan();
    }

    public int getScanDeviceTimeoutMs() {
        return scanDeviceTimeoutMs;
    }

    /**
     * Non-positive values fall back to the default: 0 or -5 both give 10000 ms.
     */
    public void setScanDeviceTimeoutMs(int scanDeviceTimeoutMs) {
        this.scanDeviceTimeoutMs = scanDeviceTimeoutMs > 0 ? scanDeviceTimeoutMs : DEFAULT_SCAN_DEVICE_TIMEOUT_MS;
    }

    /**
     * Returns null unless the name has the prefix, the MAC is non-empty, the scan record holds
     * manufacturer data, MrNativeBle.parseAd returns 0 and the parsed ad carries a non-empty
     * serial number.
     */
    private FenrofenBleDevice checkDevice(BleDevice bleDevice) {
        String name = bleDevice.getName();
        String mac = bleDevice.getMac();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mac) || !name.startsWith(DEV_BLE_NAME_PREFIX)) {
            return null;
        }
        byte[] scanRecord = bleDevice.getScanRecord();
        BleManufacturer manufacturer = BleAdParser.getManufacturerData(scanRecord);
        if (manufacturer == null || manufacturer.getData() == null) return null;
        MrNativeBleAd ad = new MrNativeBleAd();
        int res = MrNativeBle.parseAd(ad, manufacturer.getData(), manufacturer.getData().length);
        if (res != 0) return null;
        if (TextUtils.isEmpty(ad.getSn())) {
            BleLog.log("not fenrofen configWifi bleDevice. " + name + "_" + mac + "_" + ad.getSn());
            return null;
        }
        return new FenrofenBleDevice(name, mac, ad.getSn());
    }

    public void registerBlueStateCallback(FenrofenBleCallback handle) {
        this.mStateCallback = handle;
    }

    public void unregisterBlueStateCallback(FenrofenBleCallback callback) {
        this.mStateCallback = null;
    }

    public void startConnectByDevice(FenrofenBleDevice device) {
        startConnectByDevice(device, null);
    }

    /**
     * stopConnect resets the state to NO_DEVICE before connectDevice runs, so its state guard
     * passes. A non-null token skips the token request in getDeviceToken.
     */
    public void startConnectByDevice(FenrofenBleDevice device, @Nullable String token) {
        stopConnect();
        isStopped = false;
        mState.token = token;
        connectDevice(device);
    }

    /**
     * 连接蓝牙中
     */
    private void connectDevice(@NonNull final FenrofenBleDevice device) {
        // Only one connection attempt at a time; a call in any other state is logged and ignored.
        if (mState.state != State.NO_DEVICE) {
            BleLog.log("not on [NO DEVICE state]");
            return;
        }
        mState.mrBleDevice = device;
        mState.state = State.CONNECTING;
        FenrofenBle.connect(device.getMac(), new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                connectFail(exception.getDescription());
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // getDeviceToken checks that the state is still CONNECTING, so a success that
                // arrives after stopConnect does nothing more.
                mState.bleDevice = bleDevice;
                //如果当前state不是CONNECTING状态，则ignore
                getDeviceToken();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // An active disconnect only notifies the listener. A passive one first releases
                // the session, writes and link through stopConnect.
                if (isActiveDisConnected) {
                    disconnect();
                } else {
                    stopConnect();
                    disconnect();
                }
            }
        });
    }

    /**
     * 连接蓝牙过程中任何一步失败。
     * 回调fail方法，当前ble相关资源将被回收
     */
    private void connectFail(String msg) {
        // The listener is notified first; then stopConnect releases the session and GATT link and
        // returns the state to NO_DEVICE.
        if (mStateCallback != null) mStateCallback.failed("unknown");
        stopConnect();
    }

    private void connectOk() {
        if (mStateCallback != null) mStateCallback.connect();
    }

    private void disconnect() {
        if (mStateCallback != null) mStateCallback.disconnect();
    }

    private void setMtu(BleDevice device, BleMtuChangedCallback callback) {
        FenrofenBle.setMtu(device, EXPECTED_BLE_PACKET_SIZE + MTU_PACKET_DIFF, callback);
    }

    /**
     * Guards on CONNECTING, then opens a native session from the token and hands off to
     * requestMtu. The token is either the one passed to startConnectByDevice, used at once in the
     * same call, or one fetched for the device serial number.
     */
    private void getDeviceToken() {
        if (mState.state != State.CONNECTING || mState.mrBleDevice == null) {
            BleLog.log("not on [DEVICE CONNECTED] or [DEVICE NULL]");
            return;
        }
        mState.state = State.GETTING_DEVICE_TOKEN;
        IStringResultCallback handle = new IStringResultCallback() {
            @Override
            public void onError(int code, String msg) {
                connectFail(msg);
            }

            @Override
            public void onSuccess(String result) {
                // tokenCallback fires only when the token was fetched here; a token supplied by
                // the caller is not echoed back.
                if (mState.token == null) {
                    if (mStateCallback != null) mStateCallback.tokenCallback(result);
                }
                int index = MrNativeBle.createSession(result);
                // The session index is used to encode every later request and decode every reply;
                // stopConnect destroys it.
                mState.sessionIndex = index;
                requestMtu();
            }
        };
        if (mState.token == null) {
            // Passing this as the tag lets stopConnect cancel the request through
            // cancelRequest(this).
            FenrofenUser.getInstance().getDeviceToken(FenrofenBleCommon.this, mState.mrBleDevice.getSn(), handle);
        } else {
            handle.onSuccess(mState.token);
        }
    }

    private void requestMtu() {
        if (mState.state != State.GETTING_DEVICE_TOKEN || mState.bleDevice == null) {
            BleLog.log("[DEVICE NULL]");
            return;
        }
        mState.state = State.REQUEST_MTU;
        setMtu(mState.bleDevice, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                // A failed MTU change still continues, with the 20-byte default packet size.
                mState.blePacketSize = DEFAULT_BLE_PACKET_SIZE;
                BleLog.log("setMtu [" + mState.blePacketSize + "] failed! expect " + " now=" + mState.blePacketSize);
                startRecv();
            }

            @Override
            public void onMtuChanged(int mtu) {
                // The reported MTU minus the 4-byte difference is the usable size, e.g. 263 - 4 =
                // 259; it is later passed to BlePacket.create to size writes.
                mState.blePacketSize = mtu - MTU_PACKET_DIFF;
                BleLog.log("setMtu ok! " + mState.blePacketSize);
                startRecv();
            }
        });
    }

    private void startRecv() {
        if (mState.state != State.REQUEST_MTU || mState.bleDevice == null) {
            BleLog.log("[DEVICE TOKEN]");
            return;
        }
        mState.state = State.ON_RECV;
        // A notify failure is treated as success, so auth runs either way; replies then only
        // arrive if notifications actually work.
        startDataRecvListener(mState.bleDevice, new FenrofenBleOpCallback() {
            @Override
            public void onFail(int code, String msg) {
                //忽略失败，继续后续流程
                onSuccess();
            }

            @Override
            public void onSuccess() {
                BleLog.log("startDataRecvListener ok." + (mState.bleDevice == null ? "device null" : String.valueOf(mState.bleDevice.getDevice())));
                auth();
            }
        });
    }

    private void auth() {
        if (mState.state != State.ON_RECV || mState.bleDevice == null) {
            BleLog.log("[DEVICE NULL]");
            return;
        }
        // The state must be AUTH before the two commands go out, because commonRequest only
        // accepts commands 256 and 258 in that state.
        mState.state = State.AUTH;
        if (authDisposable != null) {
            authDisposable.dispose();
            authDisposable = null;
        }
        // concat runs command 256 and then 258. The first completes without emitting on success,
        // so firstElement only yields the "" that 258 emits. A failure in either ends the chain in
        // the error consumer.
        authDisposable = Observable.concat(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                commonRequest(256, null, new FenrofenBleRequestCallback() {
                    @Override
                    public void onFail(int code, String message) {
                        if (emitter.isDisposed()) return;
                        emitter.onError(new Exception(message));
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (emitter.isDisposed()) return;
                        emitter.onComplete();
                    }
                });
            }
        }), Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                commonRequest(258, null, new FenrofenBleRequestCallback() {
                    @Override
                    public void onFail(int code, String message) {
                        if (emitter.isDisposed()) return;
                        emitter.onError(new Exception(message));
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (emitter.isDisposed()) return;
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                });
            }
        }))
                .firstElement()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Only after both commands succeed does the state become CONNECTED, which
                        // unlocks all other commands in commonRequest.
                        mState.state = State.CONNECTED;
                        connectOk();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        connectFail("auth error! " + throwable.getMessage());
                    }
                });
    }

    /**
     * The callback is assigned before enabling notify, because onNotifySuccess and onNotifyFailure
     * forward to it.
     */
    private void startDataRecvListener(BleDevice device, FenrofenBleOpCallback callback) {
        if (bleNotifyCallback == null) {
            bleNotifyCallback = new InnerBleNotifyCallback() {
                @Override
                public void onCharacteristicChanged(byte[] data) {
                    handleDataReceived(data);
                }
            };
        }
        bleNotifyCallback.callback = callback;
        FenrofenBle.enableNotify(device, DEV_SERVICE_UUID, DEV_NOTIFY_UUID, bleNotifyCallback);
    }

    private void handleDataReceived(final byte[] data) {
        // Notifications are accepted only in the AUTH and CONNECTED states (5 and 6), so replies
        // to the auth commands themselves still get through.
        if (mState.state < State.AUTH) {//必须是auth成了之后才接收数据
            BleLog.log("state err! " + mState.state);
            return;
        }
        //延时100ms再处理
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Parsing runs 100 ms later on the main thread with the session index current at
                // that time; a null result is dropped.
                MrNativeBlePacket packet = FenrofenBleCommonProtocol.parseData(mState.sessionIndex, parseOutMrNativeBlePacket, data);
                if (packet == null) return;
                handlePacket(packet);
            }
        }, 100);
    }

    private void handlePacket(final MrNativeBlePacket packet) {
        // Packets with command 261 are consumed as Wi-Fi list data and never matched to a waiting
        // request.
        if (handleWifi(packet)) return;
        // Removing the entry here stops the timeout runnable from also failing the same request.
        FenrofenBleRequestCallback1 callback = requestCallbackMap.remove(Long.valueOf(packet.seq));
        if (callback == null) return;
        mainHandler.removeCallbacksAndMessages(callback.requestId);
        boolean rspOk = false;
        String data = null;
        // Success requires a JSON object whose rsp is 200. For example, {"rsp":200} passes the
        // whole string to onSuccess1, while {"rsp":500}, malformed JSON or a null payload all give
        // onFail1(-1, ...).
        if (packet.data != null) {
            try {
                data = new String(packet.data, charset);
                JSONObject json = JSON.parseObject(data);
                Integer rsp = json.getInteger("rsp");
                rspOk = rsp != null && rsp == 200;
            } catch (Exception e) {
                BleLog.log("json data error! " + e.getMessage() + "\n" + new String(packet.data, charset));
            }
        }
        if (rspOk) {
            callback.onSuccess1(data);
        } else {
            callback.onFail1(-1, "device rsp error");
        }
    }

    /**
     * Returns true for command 261 even when parsing fails, so such packets never reach the
     * request map.
     */
    private boolean handleWifi(final MrNativeBlePacket packet) {
        switch (packet.cmd) {
            case 261:
                try {
                    // Each element carries an ssid under "s" plus integer fields "a" and "q";
                    // getIntValue gives 0 when they are missing.
                    JSONArray jsonArray = JSON.parseArray(new String(packet.data, charset));
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        String ssid = json.getString("s");
                        int a = json.getIntValue("a");
                        int q = json.getIntValue("q");
                        if (TextUtils.isEmpty(ssid)) {
                            BleLog.log("ssid empty! " + json.toString());
                        }
                        // Entries with an empty ssid are skipped. Listeners get a copy of the
                        // whole set, and only when an element was newly added.
                        if (!TextUtils.isEmpty(ssid) && wifiSet.add(new DeviceWifi(ssid, a, q))) {
                            if (deviceWifiCallback != null)
                                deviceWifiCallback.callback(new HashSet<>(wifiSet));
                        }
                    }
                } catch (Exception e) {
                    BleLog.log("wifi data error! " + e.getMessage() + "\n" + new String(packet.data, charset));
                }
                return true;
        }
        return false;
    }

    /**
     * 写数据
     *
     * @param pub     cmd
     * @param payload json,如果没有数据给null即可
     */
    public void commonRequest(int pub, @Nullable String payload, @Nullable FenrofenBleRequestCallback callback) {
        // Both public overloads wait for a device reply; they differ only in whether the caller
        // receives the reply text.
        commonRequest(pub, payload, callback, true);
    }

    public void commonRequest(int pub, @Nullable String payload, @Nullable FenrofenBleOpCallback callback) {
        commonRequest(pub, payload, callback, true);
    }

    /**
     * 只要写成功了，就判断成功
     */
    public void commonRequestSuccessIfWriteOk(int pub, @Nullable String payload, @Nullable FenrofenBleOpCallback callback) {
        // No reply is awaited, so the callback fires as soon as the write finishes.
        commonRequest(pub, payload, callback, false);
    }

    /**
     * Checks run in order: live GATT link, then state gating, then native encoding; each failure
     * reports a distinct code through onFail.
     */
    private void commonRequest(final int pub, @Nullable String payload, @Nullable final FenrofenBleFailCallback callback, final boolean waitRespnose) {
        if (mState.bleDevice == null || !BleManager.getInstance().isConnected(mState.bleDevice)) {
            if (callback != null) callback.onFail(ERROR_NOT_CONNECTED, "device not connected");
            return;
        }
        // Commands 256 and 258 are only allowed while auth is in progress; every other command
        // needs CONNECTED, so none can run before auth finishes.
        if (pub == 256 || pub == 258) {
            if (mState.state != State.AUTH) {
                if (callback != null) callback.onFail(ERROR_NOT_AUTH, "device not on auth ing");
                return;
            }
        } else {
            if (mState.state != State.CONNECTED) {
                if (callback != null) callback.onFail(ERROR_NOT_AUTH, "device not auth");
                return;
            }
        }
        // A negative return is passed on as the failure code, e.g. -1 gives onFail(-1, "ble create
        // app error!").
        int index = MrNativeBle.createAppData(mState.sessionIndex, pub, payload, createOutNativeBlePacket);
        if (index < 0) {
            if (callback != null) callback.onFail(index, "ble create app error!");
            return;
        }
        BlePacket blePacket = BlePacket.create(0, createOutNativeBlePacket.data, mState.blePacketSize);
        FenrofenBleOpCallback1 blecallback;
        if (waitRespnose) {
            // The request is identified by the seq just written into the shared output buffer,
            // which is how handlePacket finds this callback again.
            blecallback = new FenrofenBleRequestCallback1(createOutNativeBlePacket.seq) {
                @Override
                public void onFail1(int code, String msg) {
                    if (callback != null) callback.onFail(code, msg);
                }

                @Override
                public void onSuccess1(String data) {
                    if (callback != null) {
                        // The success path is chosen by the caller's callback type: a request
                        // callback gets the reply text, an op callback only gets onSuccess.
                        if (callback instanceof FenrofenBleRequestCallback) {
                            ((FenrofenBleRequestCallback) callback).onSuccess(data);
                        } else if (callback instanceof FenrofenBleOpCallback) {
                            ((FenrofenBleOpCallback) callback).onSuccess();
                        }
                    }
                }

                @Override
                public void onRemoveWrite(long uniq) {
                    removeWriteDisposable(uniq);
                }

                @Override
                public void onWaitCallback(final long requestId, FenrofenBleRequestCallback1 handler) {
                    // The callback is registered before the timeout is scheduled, and the
                    // requestId is used as the Handler token.
                    requestCallbackMap.put(requestId, handler);
                    mainHandler.postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            // Failing only when the entry is still present means a reply that
                            // already arrived, or a stopConnect, leaves nothing to fail here.
                            if (requestCallbackMap.remove(requestId) != null) {
                                String msg = "ble no response! " + pub;
                                onFail1(-1, msg);
                            }
                        }
                    }, requestId, SystemClock.uptimeMillis() + REQUEST_RESPONSE_TIMEOUT_MS);
                }
            };
        } else {
            blecallback = new FenrofenBleOpCallback1() {

                @Override
                public void onSuccess1(String data) {
                    if (callback != null) {
                        if (callback instanceof FenrofenBleRequestCallback) {
                            ((FenrofenBleRequestCallback) callback).onSuccess(data);
                        } else if (callback instanceof FenrofenBleOpCallback) {
                            ((FenrofenBleOpCallback) callback).onSuccess();
                        }
                    }
                }

                @Override
                public void onFail1(int code, String msg) {
                    if (callback != null) callback.onFail(code, msg);
                }

                @Override
                public void onRemoveWrite(long uniq) {
                    removeWriteDisposable(uniq);
                }
            };
        }
        Disposable disposable = FenrofenBle.write(mState.bleDevice, DEV_SERVICE_UUID, DEV_WRITE_UUID, blePacket, blecallback);
        // Tracked under writeId so stopConnect can dispose of a write still in flight.
        addWriteDisposable(blecallback.writeId, disposable);
    }

    public void startDeviceWifiScan(@NonNull FenrofenBleOpCallback callback, DeviceWifiCallback cb) {
        // The listener is set before the command is written, so pushes that arrive quickly are not
        // lost.
        this.deviceWifiCallback = cb;
        commonRequestSuccessIfWriteOk(260, null, callback);
    }

    public void stopDeviceWifiScan(@Nullable FenrofenBleRequestCallback callback) {
        // Only local state is cleared: later pushes are still collected but reach no listener, and
        // the next scan starts from an empty set.
        wifiSet.clear();
        this.deviceWifiCallback = null;
    }

    public void setWifiInfo(@NonNull String ssid, String pwd, @NonNull String encode, FenrofenBleOpCallback callback) {
        JSONObject json = new JSONObject();
        json.put("s", ssid);
        // A null password is sent as an empty string, e.g. ssid "home" with no password becomes
        // {"s":"home","p":"","t":encode}.
        json.put("p", pwd == null ? "" : pwd);
        json.put("t", encode);
        commonRequest(262, json.toJSONString(), callback);
    }

    public void getDeviceApWifiInfo(FenrofenBleRequestCallback callback) {
        commonRequest(268, null, callback);
    }

    public void stopConnect() {
        // Set first so that scan callbacks still in flight see it and return.
        isStopped = true;
        MrNativeBle.destroySession(mState.sessionIndex);
        // The device is read before resetState clears it, since it is needed to disconnect
        // afterwards.
        BleDevice device = mState.bleDevice;
        resetState();
        if (authDisposable != null) {
            authDisposable.dispose();
            authDisposable = null;
        }
        FenrofenBle.cancelScan();
        FenrofenUser.getInstance().cancelRequest(this);
        disposeWrite();
        // A null token removes every pending delayed parse and reply timeout on this handler.
        mainHandler.removeCallbacksAndMessages(null);
        if (device != null) {
            FenrofenBle.disconnect(device);
            BleLog.log("disconnect " + device.getDevice());
        }
    }

    /**
     * Returns every connection field to its initial value, including sessionIndex -1 and the
     * 20-byte packet size.
     */
    private void resetState() {
        mState.state = State.NO_DEVICE;
        mState.bleDevice = null;
        mState.mrBleDevice = null;
        mState.token = null;
        mState.blePacketSize = DEFAULT_BLE_PACKET_SIZE;
        mState.sessionIndex = -1;
    }

    private void disposeWrite() {
        // The size is read once and clear() runs only after the loop, so removals during iteration
        // do not shift keys.
        final int size = this.disposableMap.size();
        for (int i = 0; i < size; i++) {
            final long key = this.disposableMap.keyAt(i);
            final Disposable disposable = this.disposableMap.get(key);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        this.disposableMap.clear();
    }

    private void addWriteDisposable(long uniq, Disposable disposable) {
        disposableMap.put(uniq, disposable);
    }

    private void removeWriteDisposable(long uniq) {
        this.disposableMap.remove(uniq);
    }

    /**
     * Constants are ordered by step, and handleDataReceived relies on that order with its < AUTH
     * check.
     */
    public static class State {
        static final int NO_DEVICE = 0;
        static final int CONNECTING = 1;
        static final int GETTING_DEVICE_TOKEN = 2;
        static final int REQUEST_MTU = 3;
        static final int ON_RECV = 4;
        static final int AUTH = 5;
        static final int CONNECTED = 6;

        int state;
        BleDevice bleDevice;
        FenrofenBleDevice mrBleDevice;
        String token;
        int blePacketSize = DEFAULT_BLE_PACKET_SIZE;
        int sessionIndex = -1;
    }

    //////////////////inner//////////////////

    public static abstract class InnerBleNotifyCallback extends BleNotifyCallback {

        /**
         * Assigned by startDataRecvListener before each enableNotify; both notify results forward
         * to it.
         */
        FenrofenBleOpCallback callback;

        /**
         * The private constructor limits instances to subclasses declared inside
         * FenrofenBleCommon.
         */
        private InnerBleNotifyCallback() {
        }

        @Override
        public void onNotifySuccess() {
            callback.onSuccess();
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            callback.onFail(exception.getCode(), exception.getDescription());
        }
    }
}
