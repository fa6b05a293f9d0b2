/*
 * Wraps the BleManager singleton for scanning, connecting, MTU, writes and notifications, and runs
 * writes and notify setup as RxJava chains. Those chains do their BLE calls on one shared
 * single-thread scheduler and report results to FenrofenBleOpCallback on the Android main thread.
 * init must run before write or enableNotify, because it creates that scheduler. The scan methods
 * each replace the manager's global scan rule before they scan. Incoming notification bytes pass
 * through a FenrofenBleTransProtocol.Parser before they reach the caller.
 */
package com.fenrofen.sdk.ble;

import android.app.Application;

import androidx.annotation.Nullable;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.exception.OtherException;
import com.clj.fastble.scan.BleScanRuleConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

class FenrofenBle {

    /**
     * Single-thread scheduler, so queued BLE operations run one at a time in subscription order;
     * created once and never replaced.
     */
    private static Scheduler bleScheduler;

    public static void init(Application context) {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setAutoConnect(true).build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().init(context);
        // Repeated init calls reuse the first executor instead of creating another thread.
        if (bleScheduler == null) {
            bleScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
        }
    }



    public static void enableBLe() {
        BleManager.getInstance().enableBluetooth();
    }
    /**
     *  获取蓝牙开关状态
     * */
    public static boolean isBlueEnable() {
        return BleManager.getInstance().isBlueEnable();
    }

    public static void disableBluetooth() {
        BleManager.getInstance().disableBluetooth();
    }

    public interface TaskCallback {
        void doTask(ObservableEmitter<byte[]> emitter, byte[] data);
    }
    public interface TaskCallback1 {
        void doTask(ObservableEmitter<Object> emitter);
    }

    /**
     * Runs the task on bleScheduler and calls onSuccess for each item emitted. retry(1) runs the
     * task at most twice, and only the second error reaches onFail with code -1.
     */
    private static Disposable doRetryWhenError(TaskCallback1 callback, FenrofenBleOpCallback opCallback) {
        return Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            callback.doTask(emitter);
        })
                .retry(1)
                .subscribeOn(bleScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    opCallback.onSuccess();
                }, throwable -> {
                    opCallback.onFail(-1, throwable.getMessage());
                });
    }

    /**
     * compose the sequence of data, and then send the data to peripheral one after another <br/>
     *     retry once when an error occurs.
     */
    private static Disposable writeWithRetry(List<byte[]> dataList, TaskCallback callback, FenrofenBleOpCallback opCallback) {
        // The whole list is one item, so concatMap builds the full chain of packet writes at once.
        return Observable.just(dataList)
                .concatMap(list -> {
                    List<Observable<?>> observableList = new ArrayList<>();
                    for (byte[] bytes : list) {
                        // Each packet gets its own Observable, which is retried by RetryWithDelay
                        // before its error fails the chain.
                        Observable<?> observable = Observable.create((ObservableOnSubscribe<byte[]>) emitter -> {
                            callback.doTask(emitter, bytes);
                        }).retryWhen(new RetryWithDelay(1, 1000));
                        observableList.add(observable);
                    }
                    // concat subscribes to the next packet only after the previous one completes,
                    // so packets go out strictly in list order.
                    return Observable.concat(observableList)
                            .subscribeOn(bleScheduler);
                }).collect((Callable<ArrayList<Object>>) ArrayList::new, (BiConsumer<ArrayList<Object>, Object>) ArrayList::add)
                .retry(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    BleLog.log("write: all ok! ");
                    opCallback.onSuccess();

                }, throwable -> {
                    BleLog.log("write: ERROR. " + throwable.getMessage());
                    opCallback.onFail(-1, throwable.getMessage());
                });
    }

    /**
     * Overwrites the global scan rule, so the timeout also applies to later scans that do not set
     * their own rule.
     */
    public static void scan(long timeout, BleScanCallback callback) {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(true)
                .setScanTimeOut(timeout)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(callback);
    }

    public static void cancelScan() {
        // Cancels only an active scan; when no scan is running this does nothing.
        if (BleManager.getInstance().getScanSate() != BleScanState.STATE_IDLE) {
            BleManager.getInstance().cancelScan();
        }
    }


    public static void scanConnect(String name,BleScanAndConnectCallback callback){
        // Stops any running scan before starting a name-filtered scan that connects to the match.
        cancelScan();
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(true,name)
                .setAutoConnect(true)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scanAndConnect(callback);
    }

    /**
     * connect to peripheral
     *
     * @param mac        device mac address
     * @param callback connect callback
     */
    public static void connect(String mac, BleGattCallback callback) {
        BleManager.getInstance().connect(mac, callback);
    }

    /**
     * disconnect peripheral
     *
     * @param bleDevice ble device
     */
    public static void disconnect(BleDevice bleDevice) {
        BleManager.getInstance().disconnect(bleDevice);
    }

    /**
     * set MTU
     *
     * @param bleDevice ble device
     * @param mtu       requested mtu
     * @param callback  set mtu callback
     */
    public static void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        BleManager.getInstance().setMtu(bleDevice, mtu, callback);
    }

    @Nullable
    public static Disposable write(final BleDevice bleDevice, final String uuid_service, final String uuid_write,
                                   final BlePacket blePacket, FenrofenBleOpCallback callback) {
        // The empty case reports the failure synchronously on the caller's thread and returns
        // null, so callers must null-check the Disposable.
        if (blePacket == null || blePacket.getDataList() == null || blePacket.getDataList().isEmpty()) {
            callback.onFail(-1, "write data empty");
            return null;
        }
        List<byte[]> dataList = blePacket.getDataList();
        // One callback instance serves all packets. setEmitter points it at the current packet's
        // emitter before each write, which works because concat has only one packet write in
        // flight at a time.
        final InnerRxWriteCallback innerRxWriteCallback = new InnerRxWriteCallback();
        return writeWithRetry(dataList, (emitter, data) -> {
            innerRxWriteCallback.setEmitter(emitter);
            BleLog.log("write===:" + Arrays.toString(data));
            BleManager.getInstance().write(bleDevice, uuid_service, uuid_write, data, false, innerRxWriteCallback);
        }, callback);
    }

    public static void enableNotify(final BleDevice bleDevice, final String uuid_service, final String uuid_notify,
                                        BleNotifyCallback callback) {
        // Type 0 is passed to the protocol parser by default.
        enableNotify(bleDevice, uuid_service, uuid_notify, 0, callback);
    }


    public abstract static class InnerRxNotifyCallback extends BleNotifyCallback {

        /**
         * Null until setEmitter runs, so the callbacks must not fire before the notify task
         * assigns it.
         */
        private ObservableEmitter<Object> emitter;
        /**
         * Placeholder item, because an RxJava 2 emitter does not accept null in onNext.
         */
        private final Object o = new Object();

        @Override
        public void onNotifySuccess() {
            if (!emitter.isDisposed()) {
                // One item followed by completion makes doRetryWhenError report success exactly
                // once.
                emitter.onNext(o);
                emitter.onComplete();
            }
        }

        @Override
        public void onNotifyFailure(BleException exception) {
            if (!emitter.isDisposed()) {
                emitter.onError(new Throwable(exception.getDescription()));
                emitter.onComplete();
            }
        }

        public void setEmitter(ObservableEmitter<Object> emitter) {
            this.emitter = emitter;
        }
    }

    public static class InnerRxWriteCallback extends BleWriteCallback {

        private ObservableEmitter<byte[]> emitter;

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            if (!emitter.isDisposed()) {
                // Completing after the single write lets concat move on to the next packet.
                emitter.onNext(justWrite);
                emitter.onComplete();
            }
        }

        @Override
        public void onWriteFailure(BleException exception) {
            if (!emitter.isDisposed()) {
                emitter.onError(new Throwable(exception.getDescription()));
                emitter.onComplete();
            }
        }

        public void setEmitter(ObservableEmitter<byte[]> emitter) {
            this.emitter = emitter;
        }
    }

    /**
     * enable notify
     */
    public static void enableNotify(final BleDevice bleDevice, final String uuid_service, final String uuid_notify,
                                    int type, final BleNotifyCallback callback) {
        // The parser is created per enableNotify call, so each subscription keeps its own parse
        // state.
        final FenrofenBleTransProtocol.Parser parser = new FenrofenBleTransProtocol.Parser(type);
        final InnerRxNotifyCallback innerRxNotifyCallback = new InnerRxNotifyCallback() {
            @Override
            public void onCharacteristicChanged(byte[] data) {
                byte[] fenrofenData = parser.parseData(data);
                // Only non-null parser results are forwarded, so raw chunks that yield null never
                // reach the caller.
                if (fenrofenData != null) {
                    callback.onCharacteristicChanged(fenrofenData);
                }
            }
        };
        // The notify setup is retried once, and its success or failure reaches the caller's
        // BleNotifyCallback on the main thread.
        doRetryWhenError(new TaskCallback1() {
            @Override
            public void doTask(ObservableEmitter<Object> emitter) {
                innerRxNotifyCallback.setEmitter(emitter);
                BleManager.getInstance().notify(bleDevice, uuid_service, uuid_notify, innerRxNotifyCallback);
            }
        }, new FenrofenBleOpCallback() {
            @Override
            public void onFail(int errorCode, String errMsg) {
                // The code -1 is dropped, and only the message is wrapped in an OtherException.
                callback.onNotifyFailure(new OtherException(errMsg));
            }

            @Override
            public void onSuccess() {
                callback.onNotifySuccess();
            }
        });
    }

    /**
     * disable notify
     */
    public static void disableNotify(BleDevice bleDevice, String uuid_service, String uuid_notify) {
        BleManager.getInstance().stopNotify(bleDevice, uuid_service, uuid_notify);
    }

    /**
     *  清除蓝牙的缓存数据
     * */
    public static void clearAllCache() {
        // Clears the data by calling destroy on the manager singleton.
        BleManager.getInstance().destroy();
    }
}
