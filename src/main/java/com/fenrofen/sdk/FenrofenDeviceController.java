/*
 * Drives one camera device through its own CameraPlayer: connecting, live preview, mute, voice
 * talk, snapshots, MP4 recording, SD-card playback and the list of one day's recordings. Most
 * operations pass a CameraPlayerListener made by mainThread. It logs the outcome, can rewrite
 * failure text with a CameraPlayerResponseTranslator method, and posts the result to the caller's
 * FenrofenDeviceListener on the main thread. Video-stop, record-interrupt and seek callbacks are
 * posted the same way. setCameraInfo must come before startConnect, which builds its request from
 * the device's serial number.
 */
package com.fenrofen.sdk;

import com.dormelin.ppsplayer.CameraMsg;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerRecordVolumeListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.fenrofen.sdk.PrtpDeviceController.CameraPlayerResponseTranslator;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceRecordMp4Listener;
import com.fenrofen.sdk.listener.FenrofenDeviceTalkVolumeListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoSeekListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoStopListener;
import com.fenrofen.sdk.utils.FenrofenExecutors;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.function.UnaryOperator;

/**
 * 一台摄像机的 P2P 会话：连接、预览、静音、对讲、截图、录像、SD 卡回放（基于 CameraPlayer）
 */
public class FenrofenDeviceController {

    /**
     * Instance field holding the runtime class name, so subclasses log under their own name.
     */
    private String TAG = getClass().getSimpleName();

    /** 对讲类型：1 半双工，2 全双工（带回声消除） */
    public static final int VOICE_TALK_FULL_DUPLEX = 2;

    private CameraInfo cameraInfo;

    /**
     * One player per controller; every method below acts on this session.
     */
    private final CameraPlayer cameraPlayer = new CameraPlayer();

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /**
     * 连接设备，以设备 sn 的 licence id 建立 P2P 连接
     */
    public void startConnect(final FenrofenDeviceListener deviceListener) {
        // The request is {"licenseId": ...} built from the serial number, so cameraInfo must be
        // set first; login failures are rewritten by errorLoginDevice before reaching the
        // listener.
        String params = new BaseJSONObject().put("licenseId", SdkUtils.formatLicenceId(cameraInfo.getSnNum())).toString();
        Logger.i(TAG, "--->startConnect--object: " + this + "; sn: " + cameraInfo.getSnNum());
        cameraPlayer.connectIPC2(params, mainThread("startConnect", deviceListener, CameraPlayerResponseTranslator::errorLoginDevice));
    }

    public boolean isConnected() {
        return cameraPlayer.IsLogined();
    }

    public void stopConnect(final FenrofenDeviceListener deviceListener) {
        Logger.i(TAG, "--->stopConnect--start--object: " + this);
        // A null translator passes failure text through unchanged, as in most operations below.
        cameraPlayer.disconnectIPC(mainThread("stopConnect", deviceListener, null));
    }

    /**
     * 开启视频
     *
     * @param videoId 码流ID
     */
    public void startPreview(PPSGLSurfaceView playerSurfaceView, int videoId, final FenrofenDeviceListener deviceListener,
                             final FenrofenDeviceVideoStopListener videoStopListener) {
        Logger.i(TAG, "--->startPreview--start--videoId: " + videoId);
        // videoStopListener gets the player's error code on the main thread when the video is
        // reported closed; start failures go through errorStartPreview.
        cameraPlayer.startPreview(playerSurfaceView, 0, videoId,
                mainThread("startPreview", deviceListener, CameraPlayerResponseTranslator::errorStartPreview),
                errorCode -> FenrofenExecutors.runOnMainThread(() -> videoStopListener.onVideoClosed(errorCode)));
    }

    public boolean isPreviewing() {
        return cameraPlayer.IsPreviewing();
    }

    public void stopPreview(final FenrofenDeviceListener deviceListener) {
        Logger.i(TAG, "--->stopPreview--start");
        cameraPlayer.stopPreview(mainThread("stopPreview", deviceListener, null));
    }

    public void setMute(boolean isMute) {
        Logger.i(TAG, "--->setMute--isMute: " + isMute);
        cameraPlayer.enableMute(isMute);
    }

    /**
     * 开始对讲
     *
     * @param type 1 半双工，VOICE_TALK_FULL_DUPLEX 全双工
     */
    public void startVoiceTalk(int type, final FenrofenDeviceListener deviceListener, final FenrofenDeviceTalkVolumeListener volumeListener) {
        Logger.i(TAG, "--->startVoiceTalk-start: " + type);
        // Volume and error events are forwarded directly on the thread the player calls them from,
        // not posted to the main thread.
        CameraPlayerRecordVolumeListener recordVolumeListener = new CameraPlayerRecordVolumeListener() {
            @Override
            public void onCameraPlayerRecordvolume(int volume) {
                volumeListener.onTalkVolume(volume);
            }

            @Override
            public void error(String errorMsg) {
                volumeListener.onFailed(errorMsg);
            }
        };
        CameraPlayerListener listener = mainThread("startVoiceTalk", deviceListener, null);
        // Only VOICE_TALK_FULL_DUPLEX selects the echo-cancelling path; any other value, 1
        // included, takes the half-duplex call.
        if (type == VOICE_TALK_FULL_DUPLEX) {
            cameraPlayer.startVoiceTalkForVQE(listener, recordVolumeListener);
        } else {
            cameraPlayer.startvoicetalk(listener, recordVolumeListener);
        }
    }

    public void stopVoiceTalk(final FenrofenDeviceListener deviceListener) {
        Logger.i(TAG, "--->stopVoiceTalk-start");
        cameraPlayer.stopvoicetalk(mainThread("stopVoiceTalk", deviceListener, null));
    }

    /**
     * 预览截图，成功时返回图片路径
     */
    public void snapshot(String filePath, final FenrofenDeviceListener deviceListener) {
        Logger.i(TAG, "--->snapshot--preview--start: " + filePath);
        // Needs a running preview; otherwise the player is not called, and the failure is
        // delivered at once on the calling thread as CameraMsg JSON with
        // PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST.
        if (!cameraPlayer.IsPreviewing()) {
            deviceListener.onFailed(CameraMsg.createMsg("you need startPreview first!", CameraPlayer.PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST));
            return;
        }
        cameraPlayer.Playsnapshot(filePath, mainThread("snapshot", deviceListener, null));
    }

    public void startRecordMP4(String filePath, final FenrofenDeviceListener deviceListener, final FenrofenDeviceRecordMp4Listener recordMp4Listener) {
        Logger.i(TAG, "--->startRecordMP4-start: " + filePath);
        // The interrupt code is logged on the player's thread, then posted to the main thread.
        cameraPlayer.startPlayRecordMp4(filePath, mainThread("startRecordMP4", deviceListener, null), errorCode -> {
            Logger.i(TAG, "--->startRecordMP4-RecordMp4Interrupt: " + errorCode);
            FenrofenExecutors.runOnMainThread(() -> recordMp4Listener.RecordMp4Interrupt(errorCode));
        });
    }

    public void stopRecordMP4(final FenrofenDeviceListener deviceListener) {
        Logger.i(TAG, "--->stopRecordMP4-start");
        cameraPlayer.stopPlayRecordMp4(mainThread("stopRecordMP4", deviceListener, null));
    }

    /**
     * SD 卡回放
     *
     * @param videoId   码流ID
     * @param startTime 开始时间 yyyyMMddHHmmss
     */
    public void startPlaybackSDCard(PPSGLSurfaceView playerSurfaceView, int videoId, String startTime, final FenrofenDeviceListener deviceListener,
                                    final FenrofenDeviceVideoStopListener videoStopListener) {
        Logger.i(TAG, "--->startPlaybackSDCard--start--videoId: " + videoId + "; startTime: " + startTime);
        // Here the player takes the video ID as its last argument; start failures go through
        // errorStartPlayback.
        cameraPlayer.startPlaybackSd(playerSurfaceView, startTime,
                mainThread("startPlaybackSDCard", deviceListener, CameraPlayerResponseTranslator::errorStartPlayback),
                errorCode -> FenrofenExecutors.runOnMainThread(() -> videoStopListener.onVideoClosed(errorCode)), videoId);
    }

    public void pausePlaybackSDCard(final FenrofenDeviceListener deviceListener) {
        // Pause and resume send their command with no argument and no seek callback.
        cameraPlayer.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_PASUE, null, mainThread("pausePlaybackSDCard", deviceListener, null), null, false);
    }

    public void resumePlaybackSDCard(final FenrofenDeviceListener deviceListener) {
        cameraPlayer.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_RESUME, null, mainThread("resumePlaybackSDCard", deviceListener, null), null, false);
    }

    /**
     * 回放跳转
     *
     * @param seekTime 跳转时间 yyyyMMddHHmmss
     */
    public void seekPlaybackSDCard(String seekTime, final FenrofenDeviceListener deviceListener, final FenrofenDeviceVideoSeekListener seekListener) {
        Logger.i(TAG, "--->seekPlaybackSDCard--seekTime: " + seekTime);
        // seekTime goes as the command argument; seekListener fires on the main thread when the
        // player reports the seek.
        cameraPlayer.sendPlaybackCmd(CameraPlayer.SD_PLAYBACK_SEEK, seekTime, mainThread("seekPlaybackSDCard", deviceListener, null),
                () -> FenrofenExecutors.runOnMainThread(seekListener::onVideoSeek), false);
    }

    public void stopPlaybackSDCard(final FenrofenDeviceListener deviceListener) {
        Logger.i(TAG, "--->stopPlaybackSDCard--start");
        cameraPlayer.stopPlaybackSd(mainThread("stopPlaybackSDCard", deviceListener, null));
    }

    /**
     * 查询某天 SD 卡上的录像时间段
     *
     * @return 成功时为 JSON 数组 ["HHmmss-HHmmss", ...]
     */
    public void getPlaybackVideoTimesInDay(int year, int month, int day, int videoId, final FenrofenDeviceListener deviceListener) {
        // Builds {cmd, date, videoid}; the date is zero-padded to the 8-digit yyyyMMdd form from
        // the values as given.
        String request = new BaseJSONObject().put("cmd", "playbackTimes")
                .put("date", String.format(Locale.US, "%04d%02d%02d", year, month, day))
                .put("videoid", videoId).toString();
        // Wraps the caller's listener to reshape the reply; mainThread wraps this in turn, so the
        // parsing below runs on the main thread.
        final FenrofenDeviceListener timesListener = new FenrofenDeviceListener() {
            @Override
            public void onSuccess(String successMsg) {
                // 设备返回 {"videos":[{"st":开始秒,"et":结束秒},...]}，秒为当天的秒数
                try {
                    JSONArray videos = new JSONObject(successMsg).getJSONArray("videos");
                    JSONArray ranges = new JSONArray();
                    // Each entry becomes "HHmmss-HHmmss": st 3600 and et 3725 give
                    // "010000-010205"; an empty videos array yields "[]".
                    for (int i = 0; i < videos.length(); i++) {
                        JSONObject video = videos.getJSONObject(i);
                        ranges.put(formatDayTime(video.getInt("st")) + "-" + formatDayTime(video.getInt("et")));
                    }
                    deviceListener.onSuccess(ranges.toString());
                } catch (JSONException e) {
                    // A reply that is not JSON, or lacks videos, st or et, is reported as a
                    // failure carrying PPSPLAYER_REQUEST_FAILED and the raw reply.
                    deviceListener.onFailed(CameraMsg.createMsg("bad playback times: " + successMsg, CameraPlayer.PPSPLAYER_REQUEST_FAILED));
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // The failure text has already been rewritten by errorCommondeviceparams2.
                deviceListener.onFailed(errorMsg);
            }
        };
        cameraPlayer.commondeviceparams2(request, mainThread("getPlaybackVideoTimesInDay", timesListener,
                CameraPlayerResponseTranslator::errorCommondeviceparams2));
    }

    private static String formatDayTime(int seconds) {
        // Splits seconds of the day into hours, minutes and seconds, so 3725 gives "010205"; hours
        // are not wrapped, so 86400 gives "240000".
        return String.format(Locale.US, "%02d%02d%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // 播放器的回调来自设备线程：记日志，失败信息按需转换，再回到主线程
    private CameraPlayerListener mainThread(final String method, final FenrofenDeviceListener deviceListener, final UnaryOperator<String> translateError) {
        return new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(final String successMsg) {
                Logger.i(TAG, "--->" + method + "--success--object: " + FenrofenDeviceController.this + "--" + successMsg);
                // Success text is forwarded unchanged.
                FenrofenExecutors.runOnMainThread(() -> deviceListener.onSuccess(successMsg));
            }

            @Override
            public void PPFailureError(String errorMsg) {
                Logger.i(TAG, "--->" + method + "--failed--object: " + FenrofenDeviceController.this + "--" + errorMsg);
                // Translation runs on the player's thread, before the post, and only when a
                // translator was given.
                final String message = translateError == null ? errorMsg : translateError.apply(errorMsg);
                FenrofenExecutors.runOnMainThread(() -> deviceListener.onFailed(message));
            }
        };
    }
}
