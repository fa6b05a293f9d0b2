/*
 * Wraps one PrtpCameraPlayer so app code can do all device work through SDK listener types:
 * scanning, login, binding, connecting, live preview, playback, downloads, DP parameters,
 * snapshots, MP4 recording and voice talk. Most public methods follow one pattern. They first
 * guard against a released player, then delegate to the player, with an anonymous
 * CameraPlayerListener turning its PPFailureError/PPSuccessHandler callbacks into
 * onFailed/onSuccess on the caller's listener. Some paths re-post those calls to the main thread
 * through FenrofenExecutors, while others call them on whatever thread the player calls back on.
 * The nested translator turns numeric error strings from the player into CameraMsg or JSON
 * messages for login, preview and playback failures.
 */
package com.fenrofen.sdk;

import android.util.Log;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetCapabilityCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceRecordMp4Listener;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenExecutors;
import com.dormelin.ppsplayer.CameraMsg;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerRecordVolumeListener;
import com.dormelin.ppsplayer.CameraPlayerVideoSeekListener;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.dormelin.ppsplayer.PrtpCameraPlayer;
import com.dormelin.ppsplayer.PrtpDownloadCallback;
import com.dormelin.ppsplayer.fenrofenIot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns its own player, and the capability result is the only other state it keeps
 * between calls.
 */
public class PrtpDeviceController {

    /**
     * Computed per instance from the runtime class, so a subclass would log under its own simple
     * name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Generic failure code the translator falls back to when an error is not mapped to a more
     * specific code; errorStartPreview uses the same value as a literal -5.
     */
    public  final static int PPSPLAYER_REQUEST_FAILED  = -5;

    /**
     * Holds the last capability result; getCapabilityImpl replaces it with a freshly parsed object
     * on every success, overwriting anything passed to setCameraInfo.
     */
    private CameraInfo cameraInfo;

    /**
     * Delegate for every device operation, created in the constructor and set to null by
     * release(), which is why most methods begin with a null check.
     */
    private PrtpCameraPlayer cameraPlayer;

    public PrtpDeviceController() {
        // The field has no initializer, so this check is always true here and a new player is
        // always created.
        if(cameraPlayer == null){
            cameraPlayer = new PrtpCameraPlayer();
        }
        // Hands the new controller to the FenrofenUser singleton while the constructor is still
        // running, before any camera info has been set.
        FenrofenUser.getInstance().setPrtpDeviceController(this);
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /**
     * 根据channel扫描设备
     * @return NONE
     */
    public void startScan(int channel, FenrofenDeviceListener deviceListener){
        // This guard repeats across the class: after release() the listener's onFailed gets the
        // literal "CameraPlayer is null" synchronously on the calling thread, and no request is
        // sent.
        if (cameraPlayer == null){
            Logger.i(TAG, "--->startScan--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->startScan--object: " + this.toString() + "; timeout: " + channel);
        // Both scan results reach the listener on the player's callback thread, with no
        // main-thread posting.
        cameraPlayer.scan(channel, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                deviceListener.onFailed(msg);
            }

            @Override
            public void PPSuccessHandler(String successMsg) {
                Logger.i(TAG, "--->startScan--success--object: " + PrtpDeviceController.this.toString() + "--" + successMsg);
                deviceListener.onSuccess(successMsg);
            }
        });
    }

    /**
     * 根据channel停止扫描设备
     * @return NONE
     */
    public void stopScan(int channel, FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->stopScan--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopScan--object: " + this.toString() + "; timeout: " + channel);
        cameraPlayer.stopScan(channel, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                deviceListener.onFailed(msg);
            }

            @Override
            public void PPSuccessHandler(String successMsg) {
                Logger.i(TAG, "--->stopScan--success--object: " + PrtpDeviceController.this.toString() + "--" + successMsg);
                // Only success is posted to the main thread here; failure goes to the listener on
                // the player's callback thread.
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceListener.onSuccess(successMsg);
                    }
                });
            }
        });
    }

    /**
     * 登录设备
     * @param username  连接用户名
     * @param password  连接密码
     * @param deviceListener  登录结果回调监听
     * @return NONE
     */
    public void loginDevice( String username, String password,FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->startloginDevice--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->startloginDevice--object: " + this.toString() + "; user: " + username);
        cameraPlayer.login(username, password, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Logger.i(TAG, "--->startloginDevice--failed--object: " + PrtpDeviceController.this + "--" + msg);
                // handleConnectError returns false for every message, so every login failure is
                // translated by errorLoginDevice and then posted to the main thread.
                if(!handleConnectError(msg)){
                    // The message is translated before posting, so the runnable only carries the
                    // final text; for example, a raw "-13" becomes a CameraMsg with
                    // PPSPLAYER_ERROR_PASSWORD.
                    final String message = CameraPlayerResponseTranslator.errorLoginDevice(msg);
                    FenrofenExecutors.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            deviceListener.onFailed(message);
                        }
                    });
                }
            }

            @Override
            public void PPSuccessHandler(final String successMsg) {
                Logger.i(TAG, "--->startloginDevice--success--object: " + PrtpDeviceController.this.toString() + "--" + successMsg);
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceListener.onSuccess(successMsg);
                    }
                });
            }
        });
    }

    /**
     * 绑定设备
     * @param sn 设备SN
     * @param userkey  用户key
     * @return NONE
     */
    public void bindDevice(String sn, String userkey, final FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->stopConnect--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        // sn and userkey go to the player unchanged, and both outcomes reach the listener on the
        // player's callback thread without translation.
        cameraPlayer.bindDevice(sn, userkey, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                deviceListener.onFailed(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                deviceListener.onSuccess(msg);
            }
        });
    }

    /**
     * 解绑设备
     * @param sn 设备SN
     * @param userkey  用户key
     * @return NONE
     */
    public void unBindDevice( String sn, String userkey, final FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->stopConnect--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        // Mirrors bindDevice with the same arguments, calling the player's unbind request instead.
        cameraPlayer.unbindDevice(sn, userkey, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                deviceListener.onFailed(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                deviceListener.onSuccess(msg);
            }
        });
    }

    /**
     * 连接设备
     * @param sn 设备SN
     * @param deviceListener 连接或者失败结果回调监听
     * @return NONE
     */
    public void startConnect(String sn, final FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->startScan--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }

        // The serial number picks the device; results pass straight through without translation or
        // thread switching, unlike loginDevice.
        cameraPlayer.connect(sn, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                deviceListener.onFailed(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                deviceListener.onSuccess(msg);
            }
        });
    }

    /**
     * 判断设备是否连线
     * @return 是否已连接
     */
    public boolean isConnected(){
        // Reports the player's own connection state; no listener is involved.
        return cameraPlayer.isConnected();
    }

    /**
     * 断开设备连接
     * @param deviceListener 连接或者失败结果回调监听
     * @return NONE
     */
    public void stopConnect(final FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->stopConnect--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopConnect--start--object: " + this.toString());
        cameraPlayer.disconnect(new CameraPlayerListener() {
            @Override
            public void PPFailureError(final String msg) {
                // For both outcomes, the log line and the listener call both run inside the
                // main-thread runnable.
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(TAG, "--->stopConnect--failed--object: " + PrtpDeviceController.this.toString() + "--" + msg);
                        deviceListener.onFailed(msg);
                    }
                });
            }

            @Override
            public void PPSuccessHandler(final String successMsg) {
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(TAG, "--->stopConnect--success--object: " + PrtpDeviceController.this.toString() + "--" + successMsg);
                        deviceListener.onSuccess(successMsg);
                    }
                });
            }
        });
    }

    /**
     * 释放对象
     * @return NONE
     */
    public void release(){
        // Only the reference is cleared; no stop, disconnect or other call is made on the player
        // here, so any session still running is not ended by this method.
        cameraPlayer = null;
    }

    /**
     * 开启视频
     * @param playerSurfaceView 视频播放SurfaceView
     * @param streamId 视频ID
     * @param deviceListener 开启结果回调监听
     * @return NONE
     */
    public void startPreview(PPSGLSurfaceView playerSurfaceView, final int streamId, final FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->startPreview--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->startPreview--start--videoId: " + streamId);
        // streamId selects which stream the player renders into the given surface, and both
        // outcomes are posted to the main thread.
        cameraPlayer.startPreview(playerSurfaceView, streamId, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Logger.i(TAG, "--->startPreview--failed: " + msg);
                // errorStartPreview always yields code -5 and keeps the parsed code only in the
                // text, e.g. "-3" becomes "startPreview failed,error code:-3" with code -5.
                final String message = CameraPlayerResponseTranslator.errorStartPreview(msg);
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceListener.onFailed(message);
                    }
                });
            }

            @Override
            public void PPSuccessHandler(final  String successMsg) {
                Logger.i(TAG, "--->startPreview--success xxxxxxxxxx: " + successMsg);
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceListener.onSuccess(successMsg);
                    }
                });
            }
        });
    }

    /**
     * 设置视频已关闭回调处理
     * @param callback 视频已关闭回调监听
     * @return NONE
     */
    public void setPreviewVideoCloseCallback(CameraPlayerVideoStopListener callback){
        // Only registers the listener with the player; if the player is gone the call is ignored
        // and the caller is not told.
        if (cameraPlayer == null){
            Logger.i(TAG, "--->stopPreview--CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopPreview--start");
        cameraPlayer.setPreviewVideoCloseCallback(callback);
    }

    /**
     * 设置回放视频已关闭回调处理
     * @param callback 回放视频已关闭回调监听
     * @return NONE
     */
    public void setPlaybackVideoCloseCallback(CameraPlayerVideoStopListener callback){
        // Same as the preview variant, but registers the listener for playback video closing.
        if (cameraPlayer == null){
            Logger.i(TAG, "--->stopPreview--CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopPreview--start");
        cameraPlayer.setPlaybackVideoCloseCallback(callback);
    }

    /**
     * 关闭视频
     * @param deviceListener 关闭结果回调监听
     * @return NONE
     */
    public void stopPreview(final FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->stopPreview--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopPreview--start");
        // Unlike startPreview, outcomes are neither translated nor posted to the main thread.
        cameraPlayer.stopPreview(new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Logger.i(TAG, "--->stopPreview--failed: " + msg);
                deviceListener.onFailed(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                Logger.i(TAG, "--->stopPreview--success: " + msg);
                deviceListener.onSuccess(msg);
            }
        });
    }

    /**
     * 切换视频ID
     * @param ppsGLSurfaceView 视频播放SurfaceView
     * @param streamId 请求最新视频流ID
     * @return NONE
     */
    public void changeVideoResolution(PPSGLSurfaceView ppsGLSurfaceView, int streamId, final FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->changeVideoResolution--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->changeVideoResolution--start--videoId: " + streamId);
        // Delegates to the player's changePreview with the surface and the new stream id; results
        // are relayed untranslated on the player's thread.
        cameraPlayer.changePreview(ppsGLSurfaceView, streamId, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Logger.i(TAG, "--->changeVideoResolution--failed: " + msg);
                deviceListener.onFailed(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                Logger.i(TAG, "--->changeVideoResolution--success: " + msg);
                deviceListener.onSuccess(msg);
            }
        });
    }

    /**
     * 静音
     * @param isMute true:静音, false:不静音
     * @param streamId 视频ID
     * @return NONE
     */
    public void setMute(boolean isMute, int streamId){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->setMute--CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->setMute--isMute: " + isMute);
        // Mute is applied per stream id and silently skipped when the player is gone.
        cameraPlayer.enableMute(isMute, streamId);
    }

    /**
     * 发送回放控制命令
     * @param playbackvideoid 视频ID
     * @param sourcename 回放源文件名称
     * @param callback 请求结果回调处理
     * @param seekcallback 回放进度跳转回调处理
     * @description 请求结果都是在（PPFailureError）和（PPSuccessHandler）方法内部返回
     *
     */
    public void sendPlaybackCmd(int playbackvideoid, String sourcename, CameraPlayerListener callback, CameraPlayerVideoSeekListener seekcallback){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->startPlayback--CameraPlayer is null");
            // The caller passes the player's own listener type, so the released case is reported
            // through PPFailureError; otherwise both callbacks go to the player untouched.
            callback.PPFailureError("CameraPlayer is null");
            return;
        }
        cameraPlayer.sendPlaybackCmd(playbackvideoid, sourcename, callback, seekcallback);
    }

    /**
     * 开启视频回放
     * @param ppsGLSurfaceView 视频播放SurfaceView
     * @param streamId 视频ID
     * @param name 回放文件名称
     * @param startime 视频开始时间戳
     * @param endtime 视频结束时间戳
     * @param deviceListener 开启结果回调监听
     * @return NONE
     */
    public void startPlayback(PPSGLSurfaceView ppsGLSurfaceView, int streamId, String name, String startime, String endtime, final FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->startPlayback--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }

        // Playback alone also rejects a missing surface before contacting the player, reporting it
        // through the same onFailed path.
        if(ppsGLSurfaceView == null){
            Logger.i(TAG, "--->startPlayback--ppsGLSurfaceView is null");
            deviceListener.onFailed("ppsGLSurfaceView is null");
            return;
        }

        Logger.i(TAG, "--->startPlayback--start--videoId: " + streamId +"; fileName:" + name + "; startTime: " +startime + "; endTime: " +endtime);
        cameraPlayer.startPlayback(ppsGLSurfaceView, streamId, name, startime, endtime, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Logger.i(TAG, "--->startPlaybackSDCard--failed: " + msg);
                // Failure text becomes a JSON string from errorStartPlayback rather than a
                // CameraMsg, and it is delivered on the player's thread.
                final String message = CameraPlayerResponseTranslator.errorStartPlayback(msg);
                deviceListener.onFailed(message);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                Logger.i(TAG, "--->startPlaybackSDCard--success: " + msg);
                deviceListener.onSuccess(msg);
            }
        });
    }

    /**
     * 根据DP点ID获取对应的值
     * @param param  DP点ID集合，用逗号分开
     * @param  callback 请求DP点结构回调
     * @return NONE
     */
    public void getDpImpl(String param,IGetDeviceParamsCallback callback){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->getDpImpl--CameraPlayer is null");
            // Failure code 0 marks the released-player case; failures reported by the player use
            // -1 below.
            callback.onFailed(0, "CameraPlayer is null");
            return;
        }
        // Turns "101,102" into [101, 102]; tokens must be plain integers, so an empty param or a
        // token with spaces makes Integer.valueOf throw NumberFormatException before any request
        // is made.
        String[] id_array = param.split(",");
        List<Integer> dp_id = new ArrayList<>();
        dp_id.clear();
        if (id_array.length > 0) {
            for (int i = 0; i < id_array.length; i++) {
                dp_id.add(Integer.valueOf(id_array[i]));
            }
        }
        Logger.i("chuandezhi   xxxx", GsonUtil.toJson(dp_id));
        cameraPlayer.getDeviceParam(dp_id, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String errorMsg) {
               callback.onFailed(-1, errorMsg);
            }

            @Override
            public void PPSuccessHandler(String successMsg) {
                // The player's success string is parsed by JsonUtil.getDeviceParamsPrtp into a
                // DeviceParams before it reaches the callback.
                DeviceParams deviceParams = JsonUtil.getDeviceParamsPrtp(successMsg);
                callback.onSuccess(deviceParams);
            }
        });
    }

    /**
     * 下发DP点
     * @return NONE
     */
    public void setDpImpl(final String data, final ISetDeviceParamsCallback callback){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->setDpImpl--CameraPlayer is null");
            callback.onFailed(0, "CameraPlayer is null");
            return;
        }
        // data is sent unchanged; on success the callback gets no payload, and both outcomes log
        // the data that was sent.
        cameraPlayer.setDeviceParam(data, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String errorMsg) {
                Logger.i("setdpinfo","失败："+data);
                callback.onFailed(-1, errorMsg);
            }

            @Override
            public void PPSuccessHandler(String successMsg) {
                Logger.i("setdpinfo","成功："+data);
                callback.onSuccess();
            }
        });
    }

    public void getCapabilityImpl(final IGetCapabilityCallback callback){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->getCapabilityImpl--CameraPlayer is null");
            callback.onFailed(0, "CameraPlayer is null");
            return;
        }
        cameraPlayer.getDeviceCapability(new CameraPlayerListener() {
            @Override
            public void PPFailureError(String errorMsg) {
                callback.onFailed(-1, errorMsg);
            }

            @Override
            public void PPSuccessHandler(String successMsg){
                // A new CameraInfo is made for each success and stored in the shared field, then
                // filled from the JSON and handed to the callback, so the field and the callback
                // hold the same object.
                cameraInfo = new CameraInfo();
                JsonUtil.getCameraCapabilityPrtp(cameraInfo, successMsg);
                callback.onSuccess(cameraInfo);
            }
        });
    }

    public void getHuntFile(String  channelId, int startTime , CameraPlayerListener successcallback){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->getHuntFile--CameraPlayer is null");
            // Returns without calling the listener when the player is gone; otherwise channelId
            // and startTime go to commonFunction and the caller's listener receives the raw
            // result.
            return;
        }
        cameraPlayer.commonFunction(channelId, startTime, successcallback);
    }

    /**
     * 拍图
     * @param filePath 待存放的文件路径
     * @param deviceListener 拍图结果返回回调处理
     * @return NONE
     * @description 是否成功都是在（PPFailureError）和（PPSuccessHandler）方法内部返回，调用方可自己根据返回结果处理
     */
    public void snapShot(String filePath, final FenrofenDeviceListener deviceListener){
        Logger.i(TAG, "--->snapshot--preview--start: " + filePath);
        // filePath is passed to the player as the image destination, and outcomes are relayed on
        // the player's thread.
        cameraPlayer.snapshot(filePath, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Logger.i(TAG, "--->snapshot--preview--failed: " + msg);
                deviceListener.onFailed(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                Logger.i(TAG, "--->snapshot--preview--success: " + msg);
                deviceListener.onSuccess(msg);
            }
        });
    }

    public void startRecordMp4(String filePath, FenrofenDeviceListener deviceListener, final FenrofenDeviceRecordMp4Listener recordMp4Listener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->startRecordMP4--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->startRecordMP4-start");
        // The start outcome is posted to the main thread in both cases, while the third argument
        // handles interruptions that happen during recording.
        cameraPlayer.startRecordMp4(filePath, new CameraPlayerListener() {
            @Override
            public void PPFailureError(final String errorMsg) {
                Logger.i(TAG, "--->startRecordMP4-failed: " + errorMsg);
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceListener.onFailed(errorMsg);
                    }
                });
            }

            @Override
            public void PPSuccessHandler(final String successMsg) {
                Logger.i(TAG, "--->startRecordMP4-success: " + successMsg);
                FenrofenExecutors.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        deviceListener.onSuccess(successMsg);
                    }
                });
            }
        }, errorCode -> {
            // The interrupt error code is forwarded on the player's callback thread, not posted to
            // the main thread like the start outcome.
            Logger.i(TAG, "--->startRecordMP4-RecordMp4Interrupt: " + errorCode);
            recordMp4Listener.RecordMp4Interrupt(errorCode);
        });
    }

    public void stopRecordMp4(FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->stopRecordMP4--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopRecordMP4-start");
        // Stop results are relayed untranslated on the player's thread.
        cameraPlayer.stopRecordMp4(new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Logger.i(TAG, "--->stopRecordMP4-failed: " + msg);
                deviceListener.onFailed(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                Logger.i(TAG, "--->stopRecordMP4-success: " + msg);
                deviceListener.onSuccess(msg);
            }
        });
    }

    public void startVoiceTalk(FenrofenDeviceListener deviceListener, final CameraPlayerRecordVolumeListener recordValue){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->startVoiceTalk--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->startVoiceTalk-start");
        // Uses the player's VQE talk variant; the inner listener only relays errors and volume
        // levels to recordValue, so recordValue must be non-null once talk starts.
        cameraPlayer.startVoiceTalkForVQE(new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                deviceListener.onFailed(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                deviceListener.onSuccess(msg);
            }
        }, new CameraPlayerRecordVolumeListener() {
            @Override
            public void error(String errorMsg) {
                recordValue.error(errorMsg);
            }

            @Override
            public void onCameraPlayerRecordvolume(int volume) {
                recordValue.onCameraPlayerRecordvolume(volume);
            }

        });
    }

    public void stopVoiceTalk(CameraPlayerListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->stopVoiceTalk--CameraPlayer is null");
            // The caller's listener goes straight to the player; the released case is reported
            // through PPFailureError synchronously.
            deviceListener.PPFailureError("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopVoiceTalk-start");
        cameraPlayer.stopVoiceTalk(deviceListener);
    }

    /**
     * 停止回放
     * @param deviceListener 停止结果回调处理
     * @return NONE
     * @description 停止结果都是在（PPFailureError）和（PPSuccessHandler）方法内部返回
     */
    public void stopPlayback(FenrofenDeviceListener deviceListener){
        if (cameraPlayer == null){
            Logger.i(TAG, "--->stopPlayback--CameraPlayer is null");
            deviceListener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopPlayback--start");
        // Stop results are relayed untranslated on the player's thread.
        cameraPlayer.stopPlayback(new CameraPlayerListener() {
            @Override
            public void PPFailureError(String msg) {
                Logger.i(TAG, "--->stopPlaybackSDCard--failed: " + msg);
                deviceListener.onFailed(msg);
            }

            @Override
            public void PPSuccessHandler(String msg) {
                Logger.i(TAG, "--->stopPlaybackSDCard--success: " + msg);
                deviceListener.onSuccess(msg);
            }
        });
    }
    /**
     * 获取当前播放进度对应的时间戳
     * @return 时间戳, 播放器为空时返回-1
     */
    public int getCurrentTime(){
        // Returns -1 when the player is gone, unlike the 0 that getCurPlaybackDuration returns in
        // the same case.
        if(cameraPlayer == null){
            Logger.i(TAG, "--->getThumbnailSync--CameraPlayer is null");
            return -1;
        }
        return cameraPlayer.getCurrentTime();
    }


    /**
     * 获取当前播放进度
     * @return 播放进度, 播放器为空时返回0
     */
    public long getCurPlaybackDuration(){
        // Returns 0 when the player is gone, so callers cannot tell that case apart from zero
        // progress.
        if (cameraPlayer == null){
            Logger.i(TAG, "--->stopPlayback--CameraPlayer is null");
            return 0;
        }
        return cameraPlayer.getCurPlaybackDuration();
    }

    /**
     * 根据streamId下载视频文件
     * @param streamId 视频ID
     * @param sourcename 回放源文件名称
     * @param callback 下载结果回调处理
     */
    public void downloadSource(int streamId, String sourcename, PrtpDownloadCallback callback){
        // When the player is gone this returns without calling the callback, so a caller waiting
        // on it hears nothing.
        if(cameraPlayer == null){
            Logger.i(TAG, "--->getThumbnailSync--CameraPlayer is null");
            return;
        }
        // Logs at error level through android.util.Log instead of Logger.
        Log.e(TAG, "downloadSource: "+sourcename+"______");
        cameraPlayer.downloadSource(streamId, sourcename,callback);
    }

    /**
     * 停止下载视频文件
     * @param streamId 视频ID
     * @param sourcename 回放源文件名称
     */
    public void stopDownloadSource(int streamId, String sourcename){
        // The transfer is named by the same streamId and sourcename pair passed to downloadSource.
        cameraPlayer.stopDownloadSource(streamId, sourcename);
    }

    /**
     * 同步获取缩略图数据
     * @param streamId 视频ID
     * @param sourcename 回放源文件名称
     * @param  width 图片宽
     * @param height 图片高
     */
    public byte[] getThumbnailSync(int streamId, String sourcename, int width, int height){
        // Callers must handle the null array returned when the player is gone.
        if(cameraPlayer == null){
            Logger.i(TAG, "--->getThumbnailSync--CameraPlayer is null");
            return null;
        }
        Log.e(TAG, "getThumbnailSync: "+sourcename+"______"+width);
        // The image bytes come back as the return value rather than through a callback, so the
        // calling thread waits for the player.
        return cameraPlayer.getThumbnailDataSync(streamId, sourcename, width, height);
    }

    /**
     * 设置是否启动硬解码
     * @param isEnable true开启硬解码，false关闭硬解码
     */
    public void enableHardDecode(boolean isEnable){
        // Silently ignored after release().
        if(cameraPlayer != null) {
            cameraPlayer.enableMediacodec(isEnable);
        }
    }

    /**
     * Receives the raw login failure text and returns false for every input, so no failure is
     * consumed here.
     */
    private boolean handleConnectError(String errorMsg){
        return false;
    }

    /**
     * Stateless helpers behind a private constructor that turn the player's numeric error strings
     * into the messages given to listeners.
     */
    public static class CameraPlayerResponseTranslator {

        /**
         * The log tag comes from FenrofenDeviceController, not from the enclosing class.
         */
        private static final String TAG = FenrofenDeviceController.class.getSimpleName();

        private CameraPlayerResponseTranslator() {
        }

        //解析错误字符串中的错误码，无法解析时返回-1
        private static int errorHelper(String errorMsg, String methodName){
            int errorCode = -1;
            try {
                // Any parse failure, including a null or non-numeric message, leaves -1; a message
                // that is literally "-1" gives the same value, so the two cases cannot be told
                // apart.
                errorCode = Integer.parseInt(errorMsg);
            } catch (Exception e) {
                Logger.w(TAG, "[[[error]]] " + methodName + " msg=" + errorMsg);
            }
            return errorCode;
        }

        public static String errorCommondeviceparams2(String errorMsg) {
            // The parsed code, or -1, is passed into the CameraMsg unchanged.
            int errorCode = errorHelper(errorMsg, "errorCommondeviceparams2");
            return CameraMsg.createMsg("commondeviceparams2 failed", errorCode);
        }

        public static String errorLoginDevice(String errorMsg) {
            // Maps login codes as follows: -4 means offline, -13 and -18 map to password
            // constants, -14 is kept, -19 to -24 are named by fenrofenIot.toErrorStr, and anything
            // else becomes -5. Warnings are logged under the label "errorConnectIPC".
            int errorCode = errorHelper(errorMsg, "errorConnectIPC");
            if (errorCode == -4) {  //ppnet  -4：设备不在线
                errorMsg = CameraMsg.createMsg("device is offline,connectIPC failed", CameraPlayer.PPSPLAYER_DEVICE_OFFLINE);
            } else if (errorCode == -13) {  //ppnet  -13：用户名密码错误
                errorMsg = CameraMsg.createMsg("error password,connectIPC failed", CameraPlayer.PPSPLAYER_ERROR_PASSWORD);
            }else if (errorCode == -14) {
                errorMsg = CameraMsg.createMsg("error password,connectIPC failed", -14);
            }else if (errorCode == -18) {
                errorMsg = CameraMsg.createMsg("error password,connectIPC failed", CameraPlayer.PPSPLAYER_DEVICE_ERROR_PASSWORD);
            }else if (errorCode >= -24
                    && errorCode <= -19) {  // ppnet[-19,-24]
                // Both bounds are inclusive, so -19 and -24 are mapped here; e.g. "-21" gives
                // toErrorStr(-21) with code -21.
                errorMsg = CameraMsg.createMsg(fenrofenIot.toErrorStr(errorCode), errorCode);
            } else {
                Logger.w(TAG, "not handled errorConnectIPC code! " + errorCode);
                // Unmatched codes, including -1 from unparsable text, lose their value; only -5
                // reaches the caller, and the original code is logged as a warning.
                errorMsg = CameraMsg.createMsg("connectIPC failed", PPSPLAYER_REQUEST_FAILED);
            }
            return errorMsg;
        }

        public static String errorStartPreview(String errorMsg) {
            int errorCode = errorHelper(errorMsg, "errorStartPreview");
            // The literal -5 here equals PPSPLAYER_REQUEST_FAILED; the parsed code survives only
            // inside the message text.
            return CameraMsg.createMsg("startPreview failed,error code:" + errorCode, -5);
        }

        public static String errorStartPlayback(String errorMsg) {
            int errorCode = errorHelper(errorMsg, "errorStartPlaybackSd");
            try {
                // Builds {"errorcode": code, "errormsg": text}; e.g. "-14" gives errormsg
                // "somebody is looking history", while "7" gives code 7 with "playback failed".
                JSONObject json = new JSONObject();
                json.put("errorcode", errorCode);
                if (errorCode == -14) {  //被其他人抢占了历史
                    json.put("errormsg", "somebody is looking history");
                } else {
                    json.put("errormsg", "playback failed");
                }
                return json.toString();
            } catch (JSONException e) {
                // Used only if building the JSON throws, in which case the caller gets a CameraMsg
                // with -5 instead of JSON.
                return CameraMsg.createMsg(e.getMessage(), PPSPLAYER_REQUEST_FAILED);
            }
        }

    }
}
