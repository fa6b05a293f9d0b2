/*
 * Wraps Fenrofen SDK device calls behind callback-style operations for live preview, talkback,
 * recording, snapshots, lights, SD-card playback, alarm messages, music and doorbell calls. The
 * two capability checks and updateSound answer synchronously. Every other operation fetches the
 * current controller or user from FenrofenUser.getInstance() at call time, starts the SDK request,
 * and turns each SDK listener outcome into a (code, message, data) triple. Success is code "200";
 * a failure carries either a fixed negative code string picked per operation or the SDK's own int
 * result code turned into a string. Results reach the caller through the dispatch methods, mostly
 * by way of the static post helpers; these drop the result when the callback is null and otherwise
 * run it on the UI thread.
 */
package com.belreza.app.daoaifamily.handle;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.belreza.app.daoaifamily.BelreZaApplication;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.model.MusicInfo;
import com.fenrofen.sdk.FenrofenDeviceController;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceRecordMp4Listener;
import com.fenrofen.sdk.listener.FenrofenDeviceTalkVolumeListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoSeekListener;
import com.fenrofen.sdk.listener.FenrofenDeviceVideoStopListener;
import com.pelsalio.sdk.base.http.MBaseICallback;
import com.dormelin.ppsplayer.PPSGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Has no fields, so one instance can serve every caller. The anonymous listeners refer back to it
 * through CameraDeviceOperateHandler.this only to reach the dispatch methods.
 */
public class CameraDeviceOperateHandler {

    /**
     * 是否支持报警消息
     * */
    public boolean isSupportAlert() {
        // Reads the evt value from the controller's current CameraInfo on every call, so the
        // answer follows whatever camera the controller holds now. An evt of 0 or any negative
        // value gives false; 1 or more gives true.
        return FenrofenUser.getInstance().getController().getCameraInfo().getEvt() >= 1;
    }

    /**
     * 是否支持音乐对象
     * */
    public boolean isSupportMusic() {
        // True for any mpc value other than zero, negative values included. Like isSupportAlert,
        // it reads fresh CameraInfo on each call instead of caching the answer.
        return FenrofenUser.getInstance().getController().getCameraInfo().getMpc() != 0;
    }

    /**
     * 启动预览
     * */
    public void startPreview(@NotNull PPSGLSurfaceView ppsGlSurfaceView, @NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startPreview:start");
        FenrofenDeviceController mCameraController = FenrofenUser.getInstance().getController();
        // When the controller already reports previewing, the SDK is not asked again and the
        // surface passed in is not bound. The caller still gets "200" with the localized success
        // text, so repeated start calls end in success.
        if (mCameraController.isPreviewing()) {
            Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startPreview:onSuccess: controller isPreviewing");
            // Calls dispatchVoidCallback directly instead of through postVoidResult, but the
            // result still lands on the UI thread like the SDK-driven results.
            dispatchVoidCallback(callback, "200", StringUtils.getString(R.string.success));
            return;
        }
        // The same callback goes to two listeners. It first receives "200" or "-30003" from the
        // start attempt, and it can be called again with "-30004" whenever the SDK reports the
        // video closed. A caller must therefore be ready for more than one result per call,
        // including a failure that follows a success.
        mCameraController.startPreview(ppsGlSurfaceView, 0, new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startPreview:onFailed: message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30003", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startPreview:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", message);
            }
        }, new FenrofenDeviceVideoStopListener() {

            @Override
            public void onVideoClosed(int resultCode) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startPreview:onFailed: resultCode =-30004" + "-resultDesc =" + resultCode);
                // The SDK's int close code becomes the message text. For example, a close code 5
                // arrives as code "-30004" with message "5".
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30004", String.valueOf(resultCode));
            }
        });
    }

    /**
     * 停止预览
     * */
    public void stopPreview(@NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopPreview:stop");
        FenrofenDeviceController mCameraController = FenrofenUser.getInstance().getController();
        // Mirrors the guard in startPreview: when nothing is previewing, success is reported at
        // once and stopPreview is never called on the controller.
        if (!mCameraController.isPreviewing()) {
            Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopPreview:controller is stopPreview");
            dispatchVoidCallback(callback, "200", StringUtils.getString(R.string.success));
            return;
        }
        mCameraController.stopPreview(new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopPreview:onFailed: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30005", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopPreview:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", message);
            }
        });
    }

    /**
     * 开始对讲
     * */
    public void startSpeak(@NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startSpeak:start");
        FenrofenDeviceController mCameraController = FenrofenUser.getInstance().getController();
        int talkBackState;
        // Picks the talk mode from the camera's vtk value. A vtk of 0 selects mode 1, and any
        // other value, such as 3 or -1, selects mode 2.
        if (mCameraController.getCameraInfo().getVtk() == 0) {
            talkBackState = 1;
        } else {
            talkBackState = 2;
        }
        // Only the first listener reports to the caller. The talk-volume listener ignores both
        // volume updates and its own failures, so such failures never reach the callback. On
        // success the SDK message is replaced by a fixed localized text.
        mCameraController.startVoiceTalk(talkBackState, new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startSpeak:onFailed: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30010", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startSpeak:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success_start_speak_success));
            }
        }, new FenrofenDeviceTalkVolumeListener() {
            @Override
            public void onTalkVolume(int volume) {

            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    /**
     * 设置静音
     * */
    public void updateSound(boolean mute) {
        // Passes mute straight to the controller's setMute and returns at once. No callback
        // exists, so the caller gets neither confirmation nor error.
        FenrofenUser.getInstance().getController().setMute(mute);
    }

    /**
     * 停止对讲
     * */
    public void stopSpeak(@NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopSpeak:start");
        FenrofenDeviceController mCameraController = FenrofenUser.getInstance().getController();
        // Unlike startSpeak, this does no vtk check and passes no mode. A failure reports
        // "-30011", and a success reports a fixed localized text instead of the SDK message.
        mCameraController.stopVoiceTalk(new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopSpeak:onFailed: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30011", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopSpeak:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success_stop_speak_success));
            }
        });
    }

    /**
     * 开始录像
     * */
    public void startVideoRecord(@NotNull String pathName, @NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startVideoRecord:start");
        FenrofenDeviceController mCameraController = FenrofenUser.getInstance().getController();
        // pathName goes to the SDK unchanged as the recording target. Besides the start result
        // ("200" or "-30006"), the record listener can later call the same callback with "-30007"
        // and the interrupt code as message text. That result can arrive after an earlier success.
        mCameraController.startRecordMP4(pathName, new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startVideoRecord:onFailed: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30006", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startVideoRecord:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success_start_video_success));
            }
        }, new FenrofenDeviceRecordMp4Listener() {
            @Override
            public void RecordMp4Interrupt(int code) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startVideoRecord:RecordMp4Interrupt: : code =" + code);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30007", String.valueOf(code));
            }
        });
    }

    /**
     * 停止录像
     * */
    public void stopVideoRecord(@NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopVideoRecord:start");
        FenrofenDeviceController mCameraController = FenrofenUser.getInstance().getController();
        // A failure reports "-30008"; a success swaps the SDK message for a fixed localized text,
        // as startVideoRecord does.
        mCameraController.stopRecordMP4(new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopVideoRecord:onFailed: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30008", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopVideoRecord:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success_stop_video_success));
            }
        });
    }

    /**
     * 设备截图
     * */
    public void snapshot(@NotNull String pathName, @NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:snapshot:start");
        // Unlike recording, a success passes the SDK's own message through to the caller. A
        // failure reports "-30009".
        FenrofenUser.getInstance().getController().snapshot(pathName, new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:snapshot:onFailed: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30009", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:snapshot:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", message);
            }
        });
    }

    /**
     * 更新LED灯
     * */
    public void updateLed(final boolean isOpen, final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:updateLed:start");
        // Maps the flag to the int form the SDK takes: true becomes 1, false becomes 0.
        int ledState = isOpen ? 1 : 0;
        // Goes through FenrofenUser rather than the controller. On failure the SDK's int result
        // code is forwarded as the code string, so a result of -1 reaches the caller as "-1"
        // instead of as a fixed negative code.
        FenrofenUser.getInstance().setLED(ledState, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:updateLed:onSuccess:isOpen=" + isOpen);
                // The success text comes from the final isOpen captured at call time. It reflects
                // the requested state, not a reading taken back from the device.
                if (isOpen) {
                    postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success_open_led_success));
                } else {
                    postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success_close_led_success));
                }
            }

            @Override
            public void onFailed(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:updateLed:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postVoidResult(CameraDeviceOperateHandler.this, callback, String.valueOf(resultCode), resultDesc);
            }
        });
    }

    /**
     * 更新RGBLED灯
     * */
    public void updateRGBLed(final boolean isOpen, @NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:updateRGBLed:start");
        int ledState = isOpen ? 1 : 0;
        // Follows the same pattern as updateLed but calls switchRgbLight. It reuses the same open
        // and close LED success strings, so the message alone cannot tell the two lights apart.
        FenrofenUser.getInstance().switchRgbLight(ledState, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:updateRGBLed:onSuccess: isOpen =" + isOpen);
                if (isOpen) {
                    postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success_open_led_success));
                } else {
                    postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success_close_led_success));
                }
            }

            @Override
            public void onFailed(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:updateRGBLed:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postVoidResult(CameraDeviceOperateHandler.this, callback, String.valueOf(resultCode), resultDesc);
            }
        });
    }

    /**
     * 回放SDCARD视频
     * */
    public void startPlaybackSDCard(@NotNull PPSGLSurfaceView ppsGlSurfaceView, @NotNull String playbackStartTime, @NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startPlaybackSDCard:start: startTime =" + playbackStartTime);
        // The 1 and the start time string go to the SDK unchanged, and the time format is not
        // checked here. A start failure gives "-30012". A later close report gives "-30013" on the
        // same callback, with the close code as message text.
        FenrofenUser.getInstance().getController().startPlaybackSDCard(ppsGlSurfaceView, 1, playbackStartTime, new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "stopPreview:startPlaybackSDCard:onFailed: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30012", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startPlaybackSDCard:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", message);
            }
        }, new FenrofenDeviceVideoStopListener() {
            @Override
            public void onVideoClosed(int resultCode) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:startPlaybackSDCard:onVideoClosed: : code =" + resultCode);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30013", String.valueOf(resultCode));
            }
        });
    }

    /**
     * 暂停播放SDCARD视频
     * */
    public void pausePlaybackSDCard(final @NotNull MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:pausePlaybackSDCard:start");
        // A failure here reports "-200". Pause, resume, seek and the day-times lookup all share
        // that code, so the code alone cannot tell those failures apart.
        FenrofenUser.getInstance().getController().pausePlaybackSDCard(new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:pausePlaybackSDCard:onFailed: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-200", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:pausePlaybackSDCard:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", message);
            }
        });
    }

    /**
     * 继续播放SDCARD视频
     * */
    public void resumePlaybackSDCard(final @NotNull MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:resumePlaybackSDCard:start");
        // Matches pausePlaybackSDCard: "-200" on failure, and "200" with the SDK's message on
        // success.
        FenrofenUser.getInstance().getController().resumePlaybackSDCard(new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:resumePlaybackSDCard:onFailed: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-200", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:resumePlaybackSDCard:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", message);
            }
        });
    }

    /**
     * 停止播放SDCARD视频
     * */
    public void stopPlaybackSDCard(final @NotNull MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopPlaybackSDCard:start");
        // A failure here reports its own code, "-30014", unlike pause and resume, which share
        // "-200".
        FenrofenUser.getInstance().getController().stopPlaybackSDCard(new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:resumePlaybackSDCard:onFailed: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-30014", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:stopPlaybackSDCard:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", message);
            }
        });
    }

    /**
     * 对SDCARD播放跳播
     * */
    public void seekPlaybackSDCard(String seekTime, final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:seekPlaybackSDCard:start: seekTime =" + seekTime);
        // seekTime goes to the SDK unchanged. The seek listener is empty, so the caller learns
        // only whether the request succeeded or failed, not when the seek itself completes.
        FenrofenUser.getInstance().getController().seekPlaybackSDCard(seekTime, new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:seekPlaybackSDCard:onFailed: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "-200", message);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:seekPlaybackSDCard:onSuccess: : message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", message);
            }
        }, new FenrofenDeviceVideoSeekListener() {
            @Override
            public void onVideoSeek() {
            }
        });
    }

    /**
     * 获取某一天的视频回放时间数据
     * */
    public void getPlaybackVideoTimesInDay(int year, int month, int day, final @NotNull MBaseICallback<String> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getPlaybackVideoTimesInDay:start: year =" + year + "-month =" + month + "-day =" + day);
        // year, month and day go to the SDK unchanged, alongside a fixed 1. On success the SDK
        // message is both the message and the data, so the caller reads the day's times from data.
        // On failure data is null and the code is "-200".
        FenrofenUser.getInstance().getController().getPlaybackVideoTimesInDay(year, month, day, 1, new FenrofenDeviceListener() {
            @Override
            public void onFailed(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getPlaybackVideoTimesInDay:onFailed: : message =" + message);
                postStringResult(CameraDeviceOperateHandler.this, callback, "-200", message, null);
            }

            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getPlaybackVideoTimesInDay:onSuccess: : message =" + message);
                postStringResult(CameraDeviceOperateHandler.this, callback, "200", message, message);
            }
        });
    }

    /**
     * 获取报警消息数据
     */
    public void getAlertMessage(long deviceId, String day, String eventTime, int pageIndex, final @NotNull MBaseICallback<List<DeviceAlarmMessage>> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getAlertMessage:start: deviceId =" + deviceId + "-day =" + day + "-index =" + eventTime + "-direction =" + pageIndex);
        // The -1 and null arguments are fixed here and not exposed to callers. On success the
        // message list passes through unchanged and the CameraInfo the SDK returns is ignored. An
        // error forwards the SDK result code as a string with null data.
        FenrofenUser.getInstance().getAlertMsgWithVideo(deviceId, day, eventTime, pageIndex, -1, null, new IDeviceAlarmMessagesCallback() {
            @Override
            public void onError(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getAlertMessage:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postAlarmMessagesResult(CameraDeviceOperateHandler.this, callback, String.valueOf(resultCode), resultDesc, null);
            }

            @Override
            public void onSuccess(List<DeviceAlarmMessage> deviceAlarmMessages, CameraInfo cameraInfo) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getAlertMessage:onSuccess: list size =" + deviceAlarmMessages.size());
                // Uses the localized success text as the message rather than anything from the
                // SDK.
                postAlarmMessagesResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success), deviceAlarmMessages);
            }
        });
    }

    /**
     * Has no guard such as isSupportMusic; the request goes straight to FenrofenUser.getMusicList.
     */
    public void getMusicList(@NotNull final MBaseICallback<List<MusicInfo>> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getMusicList:start");
        FenrofenUser.getInstance().getMusicList(new IGetMusicListCallback() {
            @Override
            public void onError(int resultCode, String resultDesc) {
                // Errors are not logged here, unlike most other operations. They forward the SDK
                // code and description with null data.
                postMusicListResult(CameraDeviceOperateHandler.this, callback, String.valueOf(resultCode), resultDesc, null);
            }

            @Override
            public void onSuccess(ArrayList<FenrofenMusic> fenrofenMusics) {
                // Converts each FenrofenMusic, in order, through MusicInfo.formatFenrofenMusic
                // into a new list, so callers only see MusicInfo. An empty SDK list yields an
                // empty list with "200".
                ArrayList<MusicInfo> musicInfoList = new ArrayList<>();
                for (FenrofenMusic fenrofenMusic : fenrofenMusics) {
                    MusicInfo musicInfo = MusicInfo.formatFenrofenMusic(fenrofenMusic);
                    musicInfoList.add(musicInfo);
                }
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getMusicList:onSuccess: list size=" + musicInfoList.size());
                postMusicListResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success), musicInfoList);
            }
        });
    }

    public void getCurrentMusic(@NotNull final MBaseICallback<MusicInfo> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:getCurrentMusic:start");
        // Nothing here calls the caller's callback directly. A RefreshMusicStatusCallback built
        // with this handler and that callback receives the getPlayMusicStatus answer.
        FenrofenUser.getInstance().getPlayMusicStatus(new RefreshMusicStatusCallback(this, callback));
    }

    public void playMusic(@NotNull String musicId, @NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:playMusic:start");
        // The music id the SDK reports back is only logged. The caller just gets "200" and the
        // success text, so it has to ask getCurrentMusic to learn what is playing.
        FenrofenUser.getInstance().playMusic(musicId, new IControlMusicCallback() {
            @Override
            public void onFailed(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:playMusic:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postVoidResult(CameraDeviceOperateHandler.this, callback, String.valueOf(resultCode), resultDesc);
            }

            @Override
            public void onSuccess(String currentMusicID) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:playMusic:onSuccess:currentMusicID=" + currentMusicID);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success));
            }
        });
    }

    public void pauseMusic(@NotNull String musicId, @NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:pauseMusic:start");
        // Takes a music id like playMusic does. Again the returned id is only logged, and failures
        // forward the SDK code as a string.
        FenrofenUser.getInstance().pauseMusic(musicId, new IControlMusicCallback() {
            @Override
            public void onFailed(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:pauseMusic:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postVoidResult(CameraDeviceOperateHandler.this, callback, String.valueOf(resultCode), resultDesc);
            }

            @Override
            public void onSuccess(String currentMusicID) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:pauseMusic:onSuccess:currentMusicID=" + currentMusicID);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success));
            }
        });
    }

    public void setMusicVolume(int value, @NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:setMusicVolume:start");
        // value goes to the SDK with no range check here. It is captured by the listener for the
        // success log line, which records the requested volume, not one read back from the device.
        FenrofenUser.getInstance().setMusicVolume(value, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:setMusicVolume:onSuccess:volume=" + value);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success));
            }

            @Override
            public void onFailed(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:setMusicVolume:onFailed: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postVoidResult(CameraDeviceOperateHandler.this, callback, String.valueOf(resultCode), resultDesc);
            }
        });
    }

    public void bellHangup(String deviceId, @NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:bellHangup:start");
        // IResultCallback reports errors through onError rather than onFailed. Both outcomes map
        // into the usual void result, and errors keep the SDK code as a string.
        FenrofenUser.getInstance().postHangUpBell(deviceId, new IResultCallback() {
            @Override
            public void onSuccess() {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:bellHangup:onSuccess");
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", StringUtils.getString(R.string.success));
            }

            @Override
            public void onError(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:bellHangup:onError: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postVoidResult(CameraDeviceOperateHandler.this, callback, String.valueOf(resultCode), resultDesc);
            }
        });
    }

    public void bellCallAnswer(String deviceId, String trustee, @NotNull final MBaseICallback<Void> callback) {
        Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:bellCallAnswer:start");
        // deviceId and trustee are forwarded unchanged. On success the SDK's message string is
        // passed through as the result message instead of a localized text.
        FenrofenUser.getInstance().postAnswerBell(deviceId, trustee, new IStringResultCallback() {
            @Override
            public void onSuccess(String message) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:bellCallAnswer:onSuccess:message =" + message);
                postVoidResult(CameraDeviceOperateHandler.this, callback, "200", message);
            }

            @Override
            public void onError(int resultCode, String resultDesc) {
                Log.i(BelreZaApplication.LOG_TAG, "CameraDeviceHandler:bellCallAnswer:onError: resultCode =" + resultCode + "-resultDesc =" + resultDesc);
                postVoidResult(CameraDeviceOperateHandler.this, callback, String.valueOf(resultCode), resultDesc);
            }
        });
    }


    /**
     * A null callback makes the result vanish without any error, so callers that don't need an
     * answer may pass null. Otherwise ThreadUtils.runOnUiThread delivers the call on the main
     * thread, so listeners may touch views even when the SDK answers on another thread. The data
     * argument is always null for void results.
     */
    public final void dispatchVoidCallback(MBaseICallback<Void> callback, String code, String msg) {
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
     * Same null check and UI-thread delivery as dispatchVoidCallback, but it carries a String
     * payload. getPlaybackVideoTimesInDay uses this to hand back the day's times.
     */
    public final void dispatchStringCallback(MBaseICallback<String> callback, String code, String msg, String data) {
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, msg, data);
            }
        });
    }

    /**
     * Same pattern for alarm message lists. The list reference is passed as it stands, and it is
     * null on error.
     */
    public final void dispatchAlarmMessagesCallback(MBaseICallback<List<DeviceAlarmMessage>> callback, String code, String msg, List<DeviceAlarmMessage> data) {
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, msg, data);
            }
        });
    }

    /**
     * Same pattern for converted music lists. data is the list built in getMusicList, or null when
     * the SDK reports an error.
     */
    public final void dispatchMusicListCallback(MBaseICallback<List<MusicInfo>> callback, String code, String msg, List<MusicInfo> data) {
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, msg, data);
            }
        });
    }

    /**
     * Same pattern for a single MusicInfo payload. Being final, like the other dispatch methods,
     * it cannot be overridden to change how delivery works.
     */
    public final void dispatchMusicCallback(MBaseICallback<MusicInfo> callback, String code, String msg, MusicInfo data) {
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(code, msg, data);
            }
        });
    }

    /**
     * Static so the anonymous listeners can call it with CameraDeviceOperateHandler.this. The raw
     * MBaseICallback parameter accepts the caller's typed callback without generic casts, and the
     * handler argument supplies the instance whose dispatch method does the work.
     */
    public static void postVoidResult(CameraDeviceOperateHandler operateHandler, MBaseICallback callback, String code, String msg) {
        operateHandler.dispatchVoidCallback(callback, code, msg);
    }

    /**
     * Forwards a String result, data included, to dispatchStringCallback on the given handler.
     */
    public static void postStringResult(CameraDeviceOperateHandler operateHandler, MBaseICallback callback, String code, String msg, String data) {
        operateHandler.dispatchStringCallback(callback, code, msg, data);
    }

    /**
     * Forwards an alarm message list. The raw List passes straight through to the typed
     * dispatchAlarmMessagesCallback.
     */
    public static void postAlarmMessagesResult(CameraDeviceOperateHandler operateHandler, MBaseICallback callback, String code, String msg, List data) {
        operateHandler.dispatchAlarmMessagesCallback(callback, code, msg, data);
    }

    /**
     * Forwards a music list. As with the other helpers, a null callback is dropped further down,
     * in the dispatch method.
     */
    public static void postMusicListResult(CameraDeviceOperateHandler operateHandler, MBaseICallback callback, String code, String msg, List data) {
        operateHandler.dispatchMusicListCallback(callback, code, msg, data);
    }

    /**
     * Counterpart for a single MusicInfo payload, which it hands to dispatchMusicCallback on the
     * given handler.
     */
    public static void postMusicResult(CameraDeviceOperateHandler operateHandler, MBaseICallback callback, String code, String msg, MusicInfo data) {
        operateHandler.dispatchMusicCallback(callback, code, msg, data);
    }

}
