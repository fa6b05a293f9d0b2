/*
 * Wraps a set of native camera libraries behind a Java API for finding a device and connecting to
 * it by IP and port. The same API covers login, live preview, playback of recordings, voice talk,
 * JSON commands, file and thumbnail downloads and firmware upgrade. The connection is the single
 * handle prtpIndex returned by connectDevice: nearly every public call checks it through
 * isConnected and passes it to a native method, so connect must come first, and disconnect resets
 * the handle. Preview and playback each own one slot, MODE_PREVIEW or MODE_PLAYBACK, in the
 * surface, decoder, audio track, listener and channel arrays. Event methods such as
 * commonCallback, startPlaySuccessCallback and callbackUpgrade turn type codes, progress values
 * and payloads into listener calls, often by posting them to the main thread through mainHandler.
 */
package com.dormelin.ppsplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dormelin.listener.FirmwareUpgradeListener;
import com.vc.audio.MwAudioSdk;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PrtpCameraPlayer {
    private static final String TAG = "PrtpCameraPlayer";
    /**
     * Type codes understood by commonCallback: 0 is a thumbnail picture, 1 a file download chunk
     * and 2 a firmware upgrade event.
     */
    private static final int COMMON_CALLBACK_PIC = 0;
    private static final int COMMON_CALLBACK_DOWNLOAD = 1;
    private static final int COMMON_CALLBACK_UPGRADE = 2;


    static {
        // Libraries are loaded in list order. The first UnsatisfiedLinkError skips all later ones
        // and is only printed, so the class still initializes and a later native call throws
        // instead.
        try {
            System.loadLibrary("hv");
            System.loadLibrary("ppr");
            System.loadLibrary("curl");
            System.loadLibrary("mrav");
            System.loadLibrary("IOTCAPIs");
            System.loadLibrary("AVAPIs");
            System.loadLibrary("PPCS_API");
            System.loadLibrary("ppsdk");
            System.loadLibrary("webrtc_apms");
            System.loadLibrary("remix");
            System.loadLibrary("soundtouch");
            System.loadLibrary("ppsaudio");
            System.loadLibrary("gpac");
            System.loadLibrary("faac");
            System.loadLibrary("mrplayer");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary failed:" + e.getMessage());
        }
    }


    //////////////////fields
    public static final int PPSPLAYER_OK = 0;
    /**
     * Action codes accepted by sendPlaybackCmd; any other value is ignored without calling the
     * listener.
     */
    public static final int SD_PLAYBACK_SEEK = 0x00;
    public static final int SD_PLAYBACK_PASUE = 0x01;
    public static final int SD_PLAYBACK_RESUME = 0x02;
    /**
     * Slot indexes into the per-mode arrays below, and the only values setPlayMode accepts.
     */
    public static final int MODE_PREVIEW = 0;
    public static final int MODE_PLAYBACK = 1;

    /**
     * 5 MiB scratch area from which commonCallback copies the first length bytes of each thumbnail
     * or download payload. The copy is taken before any main-thread post, so the posted code holds
     * its own array and not this shared one.
     */
    private final byte[] buffer = new byte[1024 * 1024 * 5];
    /**
     * Selects which slot reInitAudio, reinited and enableRender act on, and is passed to
     * startRecord, stopRecord and snapShot.
     */
    private int playMode = MODE_PREVIEW;

    /**
     * Two slots each, indexed by MODE_PREVIEW and MODE_PLAYBACK. A slot keeps its decoder across
     * start calls and replaces its audio track only when the track is missing or uninitialized.
     */
    private PPSGLSurfaceView[] videoSurfaceView = new PPSGLSurfaceView[2];
    private PPSMediaCodec[] ppsMediaCodecPlay = new PPSMediaCodec[2];

    /**
     * Read by startPreview and startPlayback when they configure the decoder, so a change only
     * takes effect at the next start.
     */
    private boolean menablemediacodec = true;

    private AudioTrackPlayer[] PlayaudioTrack = new AudioTrackPlayer[2];
    /**
     * Device handle from connectDevice: any value above zero means connected, and clean resets it
     * to -1.
     */
    private int prtpIndex = -1;

    /**
     * Audio format shared by both slots. reInitAudio overwrites the rate and channel layout, so
     * tracks created later by startPreview or startPlayback use the new values.
     */
    private int sampleRateInHz = 8000;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private int mStreamType = AudioManager.STREAM_MUSIC;
    /**
     * Applied to every newly built track. enableMute sets the volume to 0 or 1 directly and leaves
     * this field unchanged.
     */
    private float audioTrackVolume = 1;


    /**
     * Stored by a seek in sendPlaybackCmd and notified by SeekSuccess.
     */
    private CameraPlayerVideoSeekListener videoSeekListener;
    /**
     * Parsed from the success string of the native playback start; it keeps its old value if that
     * string is not an integer.
     */
    private long playbackDuration;

    /**
     * One-shot listeners: startPlaySuccessCallback and startPlaybackSuccessCallback call the
     * stored listener once and then null it.
     */
    private CameraPlayerListener[] videoPlaySuccessListener = new CameraPlayerListener[MODE_NUM];
    private CameraPlayerVideoStopListener[] videoCloseListener = new CameraPlayerVideoStopListener[MODE_NUM];

    private FirmwareUpgradeListener firmwareUpgradeListener;
    /**
     * Posts listener calls to the main looper. clean removes every pending post, so results queued
     * before a disconnect are dropped.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Channel and stream remembered by startPreview and startPlayback, so stopPreview can name the
     * same stream later.
     */
    private int[] curChannel = new int[MODE_NUM];
    private int[] curStreamId = new int[MODE_NUM];

    /**
     * Longest wait, in milliseconds, for getThumbnailDataSync.
     */
    private static final int DOWNLOAD_THUMBNAIL_TIMEOUT = 30 * 1000;
    private static final int MODE_NUM = 2;
    /**
     * Maps a file-name key to EMPTY_BYTE_ARRAY while getThumbnailDataSync waits, then to the
     * received picture bytes. Waiters compare by identity, so only this exact instance means the
     * request is still pending.
     */
    private final MySynchronizedHashMap<String, byte[]> thumbnailRequestCacheMap = new MySynchronizedHashMap<>();
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    /**
     * Guards thumbnailCondition. commonCallback and logout signal it so that every waiter rechecks
     * the cache map.
     */
    private final ReentrantLock thumbnailReentrantLock = new ReentrantLock();
    private final Condition thumbnailCondition = thumbnailReentrantLock.newCondition();
    /**
     * Active downloads keyed by record name; an entry exists from a successful download response
     * until completion, a broken sequence, stopDownloadSource or logout.
     */
    private final MySynchronizedHashMap<String, DownloadSource> thumbnailDownloadMap = new MySynchronizedHashMap<>();
    /**
     * Per-download state: index is the last accepted chunk number, starting at -1 so the first
     * chunk must be 0, and isContinue turns false once a chunk arrives out of sequence.
     */
    public static class DownloadSource {
        PrtpDownloadCallback callback;
        String path;
        int index = -1;
        boolean isContinue = true;
    }


    /**
     * Sub-command ids passed as the flag argument of commonRequest; every commonRequest call here
     * uses PRTP_CMD_COMMON_REQ as the command.
     */
    public static final int PPS_PRTP_GET_DP_REQ = 200000;       //获取dp信息
    public static final int PPS_PRTP_SET_DP_REQ = 200002;       //设置dp信息
    public static final int PRTP_CMD_COMMON_REQ = 504;          //透传
    public static final int PPS_PRTP_GET_CAPS_REQ = 200006;       //获取设备能力
    public static final int PPS_PRTP_BIND_REQ = 200008;         //绑定
    public static final int PPS_PRTP_BIND_STATUS_REQ = 200010;  //获取绑定状态
    public static final int PPS_PRTP_SEARCH_MONTH_REQ = 200104;
    public static final int PPS_PRTP_SEARCH_DAY_REQ = 200106;
    public static final int PPS_PRTP_DOWNLOAD_THUMBNAIL = 200108;


    /**
     * Only one listener is held: a new registration replaces the old one, and clean removes it on
     * disconnect.
     */
    public void registerUpgradeListener(FirmwareUpgradeListener firmwareUpgradeListener){
        this.firmwareUpgradeListener=firmwareUpgradeListener;
    }

    public void unregisterUpgradeListener(){
        this.firmwareUpgradeListener=null;
    }

    /**
     * Wraps the listener only to log; results are passed through without posting to the main
     * thread.
     */
    public void scan(int scanTimeout, CameraPlayerListener listener){
        discovery(scanTimeout, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "PPFailureError: 失败——" + s);
                listener.PPFailureError(s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "PPSuccessHandler: 成功+" + s);
                listener.PPSuccessHandler(s);
            }
        });
    }
    /**
     * Same pass-through wrapping as scan, for stopping discovery with the given timeout.
     */
    public void stopScan(int scanTimeout, CameraPlayerListener listener){
        stopDiscovery(scanTimeout, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "PPFailureError: 停止失败——" + s);
                listener.PPFailureError(s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "PPSuccessHandler: 停止成功+" + s);
                listener.PPSuccessHandler(s);
            }
        });
    }

    /**
     * Defaults are auto reconnect 1, reconnect timeout 60000 ms and reconnect interval 1.
     */
    public void connect(String scanInfo,CameraPlayerListener listener){
        connect(scanInfo,1, 60000, 1,listener);
    }

    /**
     * scanInfo must be a JSON object with ip and port fields. Malformed JSON, or a missing or
     * non-numeric port, throws instead of reaching the listener.
     */
    public void connect(String scanInfo,int auto_reconnect,int reconnect_timeout_ms,int reconnect_interval_ms,CameraPlayerListener listener){
        if(TextUtils.isEmpty(scanInfo)){
            listener.PPFailureError("init data is empty");
            return;
        }
        JSONObject deviceInfo= JSON.parseObject(scanInfo);
        String ip=deviceInfo.getString("ip");
        String port =deviceInfo.getString("port");

        // The three reconnect settings reach the native layer as one JSON object string.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("auto_reconnect",auto_reconnect);
        jsonObject.put("reconnect_timeout_ms",reconnect_timeout_ms);
        jsonObject.put("reconnect_interval_ms",reconnect_interval_ms);

        prtpIndex=connectDevice(ip,Integer.parseInt(port), jsonObject.toString());
        // A handle of zero or below counts as failure, matching isConnected. A failed attempt
        // still overwrites any earlier handle, so the player then reads as disconnected.
        if(prtpIndex<=0){
            listener.PPFailureError("connect failed");
        }else{
            listener.PPSuccessHandler("success");
        }
    }

    /**
     * Success is reported before clean runs; clean then drops queued main-thread posts and the
     * upgrade listener.
     */
    public void disconnect(CameraPlayerListener listener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        disconnectDevice(prtpIndex);
        listener.PPSuccessHandler("success");
        clean();
    }


    /**
     * Both credentials must be non-empty and a connection must exist before the native login is
     * called.
     */
    public void login(String userName, String passWord, CameraPlayerListener listener){
        if (TextUtils.isEmpty(userName)||TextUtils.isEmpty(passWord)){
            listener.PPFailureError("login data is empty");
            return;
        }
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        login(prtpIndex,userName,passWord, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "PPFailureError: " + s);
                listener.PPFailureError(s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "PPSuccessHandler: " + s);
                listener.PPSuccessHandler(s);
            }
        });
    }

    /**
     * Pending thumbnail waits and downloads are abandoned first. getThumbnailDataSync finds no
     * entry after the signal and returns null, and later download chunks find no entry and are
     * ignored.
     */
    public void logout(CameraPlayerListener listener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        thumbnailDownloadMap.clear();
        thumbnailRequestCacheMap.clear();
        try {
            thumbnailReentrantLock.lock();
            thumbnailCondition.signalAll();
        } finally {
            thumbnailReentrantLock.unlock();
        }
        logout(prtpIndex, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "PPFailureError: " + s);
                listener.PPFailureError(s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "PPSuccessHandler: " + s);
                listener.PPSuccessHandler(s);
            }
        });
    }

    public void getDeviceCapability(CameraPlayerListener listener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // The capability query carries an empty JSON object, two bytes, as its body.
        byte[] contentBuffer = "{}".getBytes(StandardCharsets.UTF_8);
        int bufferLen = contentBuffer.length;
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, contentBuffer, bufferLen, PPS_PRTP_GET_CAPS_REQ, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "commonRequest-PPFailureError: " + s);
                listener.PPFailureError(s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "commonRequest-PPSuccessHandler: " + s);
                listener.PPSuccessHandler(s);
            }
        });
    }

    /**
     * keys must be non-null and non-empty; the keys 101 and 102 are sent as the JSON array
     * [101,102].
     */
    public void getDeviceParam(List<Integer> keys, CameraPlayerListener listener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        if (keys.size() == 0) {
            listener.PPFailureError("Please enter at least one dp");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(keys);

        byte[] contentBuffer = jsonArray.toString().getBytes(StandardCharsets.UTF_8);
        int bufferLen = contentBuffer.length;
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, contentBuffer, bufferLen, PPS_PRTP_GET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                listener.PPFailureError(s);
                Log.e(TAG, "commonRequest-PPFailureError: " + s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                listener.PPSuccessHandler(s);
                Log.e(TAG, "commonRequest-PPSuccessHandler: " + s);
            }
        });
    }

    /**
     * value is sent unchanged, so the caller must supply the whole JSON body.
     */
    public void setDeviceParam(String value, CameraPlayerListener listener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        byte[] contentBuffer = value.getBytes(StandardCharsets.UTF_8);
        int bufferLen = contentBuffer.length;
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, contentBuffer, bufferLen, PPS_PRTP_SET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "commonRequest-PPFailureError: " + s);
                listener.PPFailureError(s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "commonRequest-PPSuccessHandler: " + s);
                listener.PPSuccessHandler(s);
            }
        });
    }

    /**
     * Builds a one-entry object: key mode with value on becomes {"mode":"on"}.
     */
    public void setDeviceParam(String key, String value, CameraPlayerListener listener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        JSONObject ctrlObj = new JSONObject();
        ctrlObj.put(key, value);
        byte[] contentBuffer = ctrlObj.toString().getBytes(StandardCharsets.UTF_8);
        int bufferLen = contentBuffer.length;
        System.out.println("hhmxs string" + contentBuffer.toString());
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, contentBuffer, bufferLen, PPS_PRTP_SET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "commonRequest-PPFailureError: " + s);
                listener.PPFailureError(s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "commonRequest-PPSuccessHandler: " + s);
                listener.PPSuccessHandler(s);
            }
        });
    }

    /**
     * Same as the String overload, but the value stays numeric: key mode with 2 becomes
     * {"mode":2}.
     */
    public void setDeviceParam(String key, int value, CameraPlayerListener listener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        JSONObject ctrlObj = new JSONObject();
        ctrlObj.put(key, value);
        byte[] contentBuffer = ctrlObj.toString().getBytes(StandardCharsets.UTF_8);
        int bufferLen = contentBuffer.length;
        System.out.println("hhmxs int" + contentBuffer.toString());
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, contentBuffer, bufferLen, PPS_PRTP_SET_DP_REQ, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "commonRequest-PPFailureError: " + s);
                listener.PPFailureError(s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "commonRequest-PPSuccessHandler: " + s);
                listener.PPSuccessHandler(s);
            }
        });
    }

    /**
     *
     * @param action SD_PLAYBACK_SEEK / SD_PLAYBACK_PASUE / SD_PLAYBACK_RESUME
     * @param time only used for seek
     * @param listener
     * @param videoSeekListener
     */
    public void sendPlaybackCmd(int action, String time, CameraPlayerListener listener,CameraPlayerVideoSeekListener videoSeekListener ){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }

        // time is used only by seek. The seek listener is both kept for SeekSuccess and handed to
        // the native call.
        switch (action) {
            case SD_PLAYBACK_SEEK:
                this.videoSeekListener=videoSeekListener;
                ppseekPlayback(prtpIndex, time, listener,videoSeekListener);
                break;
            case SD_PLAYBACK_PASUE:
                ppspausePlayback(prtpIndex, listener);
                break;
            case SD_PLAYBACK_RESUME:
                ppscontinuePlayback(prtpIndex, listener);
                break;
        }
    }

    public void startPreview(PPSGLSurfaceView glSurfaceView,int streamId, CameraPlayerListener listener) {
        // Uses channel 0.
        startPreview(glSurfaceView,0, streamId,listener);
    }
    public void startPreview(PPSGLSurfaceView glSurfaceView,int channel,int streamId, CameraPlayerListener listener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }

        // The listener is stored rather than called on success, because the native success below
        // only logs. The caller hears success later through startPlaySuccessCallback, while
        // failures are forwarded at once.
        this.videoPlaySuccessListener[MODE_PREVIEW] = listener;

        videoSurfaceView[MODE_PREVIEW] = glSurfaceView;
        // The decoder is created once per slot, then rebound on every start to the new view and
        // the current hardware-decode setting.
        if(null==ppsMediaCodecPlay[MODE_PREVIEW]){
            ppsMediaCodecPlay[MODE_PREVIEW]=new PPSMediaCodec();

        }
        ppsMediaCodecPlay[MODE_PREVIEW].setGLsurfaceView(glSurfaceView);
        ppsMediaCodecPlay[MODE_PREVIEW].setEnable(getMediacodecstatus());


        // The track is rebuilt only when absent or uninitialized, with twice the platform minimum
        // buffer: a 640-byte minimum gives 1280.
        if (PlayaudioTrack[MODE_PREVIEW] == null || PlayaudioTrack[MODE_PREVIEW].getState() == AudioTrack.STATE_UNINITIALIZED) {
            int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            //播放器模式，实时播放
            PlayaudioTrack[MODE_PREVIEW] = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, bufferSize * 2, AudioTrack.MODE_STREAM);
            PlayaudioTrack[MODE_PREVIEW].setVolume(audioTrackVolume);
        }

        // Remembered for stopPreview.
        curChannel[MODE_PREVIEW] = channel;
        curStreamId[MODE_PREVIEW] = streamId;

        startLive(glSurfaceView, ppsMediaCodecPlay[MODE_PREVIEW], ppsMediaCodecPlay[MODE_PREVIEW].buffer,
                PlayaudioTrack[MODE_PREVIEW], PlayaudioTrack[MODE_PREVIEW].buffer,
                prtpIndex,554 , channel,streamId, new CameraPlayerListener() {
                    @Override
                    public void PPFailureError(String s) {
                        Log.e(TAG, "startLive-PPFailureError: " + s);
                        listener.PPFailureError(s);
                    }

                    @Override
                    public void PPSuccessHandler(String s) {
                        Log.e(TAG, "startLive-PPSuccessHandler: " + s);
                    }
                });
    }

    public void changePreview(PPSGLSurfaceView glSurfaceView,int stream_id, CameraPlayerListener listener){
        // Uses channel 0.
        changePreview(glSurfaceView,0,stream_id, listener);
    }

    public void changePreview(PPSGLSurfaceView glSurfaceView,int channel,int stream_id, CameraPlayerListener listener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // curChannel and curStreamId are not updated here, so stopPreview still names the channel
        // and stream given to startPreview.
        changeLive(prtpIndex, channel, stream_id,new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "PPFailureError: " + s);
                listener.PPFailureError(s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "PPSuccessHandler: " + s);
                listener.PPSuccessHandler(s);
            }
        });




    }

    public void stopPreview(CameraPlayerListener listener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // Stops the stream recorded by the last startPreview; before any start, both values are 0.
        stoplive(prtpIndex,curChannel[MODE_PREVIEW],curStreamId[MODE_PREVIEW], new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "PPFailureError: " + s);
                listener.PPFailureError(s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "PPSuccessHandler: " + s);
                listener.PPSuccessHandler(s);
            }
        });
    }

    public void setPreviewVideoCloseCallback(CameraPlayerVideoStopListener videoCloseListener) {
        // Notified by videoPlayCloseCallback with the close reason; passing null stops the
        // notifications.
        this.videoCloseListener[MODE_PREVIEW] = videoCloseListener;
    }

    public void startRecordMp4(String path, CameraPlayerListener listener, CameraPlayerRecordMp4Listener recordListener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // Records from the slot chosen by playMode.
        startRecord(prtpIndex, path, playMode, listener);
    }

    public void stopRecordMp4(CameraPlayerListener listener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        stopRecord(prtpIndex, playMode, listener);
    }

    public void snapshot(String path, CameraPlayerListener listener) {
        // Uses the preview view whatever playMode is. Hardware-decoded frames are captured by the
        // GL view and software-decoded ones by the native snapShot; with no view or renderer
        // nothing happens and the listener is never called.
        PPSGLSurfaceView glSurfaceView = videoSurfaceView[MODE_PREVIEW];
        if (glSurfaceView!= null
                && glSurfaceView.renderer != null) {
            if (glSurfaceView.renderer.decode_mode == glSurfaceView.renderer.HARD_DECODE_MODE) {
                glSurfaceView.takephoto(path, listener);
            } else {
                snapShot(prtpIndex, path, playMode, listener);
            }
        }
    }

    public void startUpgrade(String firmwareName,String firmwarePath){
        // No connection check is made. A native failure becomes callbackUpgrade(-1,-1), which
        // reaches onFail, while progress arrives later through commonCallback type 2.
        startUpdateFirmware(prtpIndex,firmwarePath, firmwareName, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                callbackUpgrade(-1,-1);
            }

            @Override
            public void PPSuccessHandler(String s) {
            }
        });
    }

    public void stopUpgrade(CameraPlayerListener listener){
        stopUpdateFirmware(prtpIndex,listener);

    }

    /**
     * Returns -1 when not connected, otherwise 0. The native mute is set for modeIndex, then that
     * slot's track volume becomes 0 on mute or 1 on unmute; a modeIndex outside 0..1 throws after
     * the native call.
     */
    public int enableMute(boolean isEnable,int modeIndex) {
        if (!isConnected()) {
            return -1;
        }
        if (isEnable) {
            setMuteEnable(prtpIndex, isEnable ? 1 : 0, modeIndex);
            if (isEnable) {
                if (PlayaudioTrack[modeIndex] != null) {
                    PlayaudioTrack[modeIndex].setVolume(0);
                }
            } else {
                if (PlayaudioTrack[modeIndex] != null) {
                    PlayaudioTrack[modeIndex].setVolume(1);
                }
            }
        } else {
            setMuteEnable(prtpIndex, isEnable ? 1 : 0, modeIndex);
            if (isEnable) {
                if (PlayaudioTrack[modeIndex] != null) {
                    PlayaudioTrack[modeIndex].setVolume(0);
                }
            } else {
                if (PlayaudioTrack[modeIndex] != null) {
                    PlayaudioTrack[modeIndex].setVolume(1);
                }
            }
        }
        return PPSPLAYER_OK;
    }

    // 设置视频播放模式
    public void setPlayMode(int mode) {
        // Values outside 0..1 are ignored and playMode keeps its old value.
        if (mode >= MODE_NUM || mode < 0){
            return;
        }

        playMode = mode;
    }

    public boolean getMediacodecstatus() {
        return menablemediacodec;
    }

    //开启硬解码
    public void enableMediacodec(boolean menablemediacodec) {
        this.menablemediacodec = menablemediacodec;
    }

    //预览播放结束回调
    public void videoPlayCloseCallback(int closeReason) {
        Log.e(TAG, "videoPlayCloseCallback: " + closeReason);
        // Only the preview slot's close listener is notified, and it stays registered afterwards.
        if (videoCloseListener[MODE_PREVIEW] != null) {
            videoCloseListener[MODE_PREVIEW].onCameraPlayerVideoClosed(closeReason);
        }
    }

    //修改硬解解码器状态
    private void enableRender(boolean is_hardcodec) {
        // Acts on the slot chosen by playMode and does nothing without a view or renderer.
        PPSGLSurfaceView glSurfaceView = videoSurfaceView[playMode];
        if (glSurfaceView != null && glSurfaceView.renderer != null) {
            glSurfaceView.renderer.enableRender(is_hardcodec);
        }
    }

    // 初始化渲染
    private int reinited(int width, int height) {
        // Resizes the software-render planes, then hands the renderer's y, u and v buffers to the
        // native side; always returns 0.
        PPSGLSurfaceView glSurfaceView = videoSurfaceView[playMode];
        if (glSurfaceView != null && glSurfaceView.renderer != null) {
            glSurfaceView.renderer.updateSoftWidthHeight(width, height);
            setRenderBuffer(prtpIndex, videoSurfaceView[playMode].renderer.y, videoSurfaceView[playMode].renderer.u, videoSurfaceView[playMode].renderer.v, 0);
        }
        return 0;

    }
    public void setVoiceTalkType(CameraPlayerListener listener, int voiceTalkType){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // A non-negative native result counts as success. A negative one is sent as its decimal
        // string, so -3 becomes "-3".
        int ret = setVoiceType(prtpIndex, voiceTalkType);
        if(ret>=0) {
            listener.PPSuccessHandler(CameraMsg.createMsg("success", PPSPLAYER_OK));
        }else{
            listener.PPFailureError(String.valueOf(ret));
        }
    }

    public void startVoiceTalkForVQE(CameraPlayerListener listener, CameraPlayerRecordVolumeListener volumeListener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // The audio session is prepared and the voice type is forced to 0 before starting; the
        // device manufacturer and model go to the native start.
        MwAudioSdk.initphone();
        setVoiceType(prtpIndex, 0);

        startVoiceForVQE(prtpIndex, Build.MANUFACTURER, Build.MODEL, listener);
    }

    public void stopVoiceTalk(CameraPlayerListener listener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // Native voice is stopped before the platform audio config is restored.
        stopVoice(prtpIndex, listener);
        MwAudioSdk.resumeAudioConfig();
    }

    public void bindDevice(String userName, String deviceToken, CameraPlayerListener listener) {
        bindUnbindDevice(userName, deviceToken, true, listener);
    }

    public void unbindDevice(String userName, String deviceToken, CameraPlayerListener listener) {
        bindUnbindDevice(userName, deviceToken, false, listener);
    }

    public void bindUnbindDevice(String userName, String deviceToken, boolean isBind, CameraPlayerListener listener) {
        // Sends usr_name, bind_status (1 to bind, 0 to unbind) and device_token; the result
        // arrives on the main thread through commonFunction.
        JSONObject object = new JSONObject();
        object.put("usr_name", userName);
        object.put("bind_status", isBind ? 1 : 0);
        object.put("device_token", deviceToken);
        commonFunction(object.toString(), PPS_PRTP_BIND_REQ, listener);
    }

    public void getDeviceBindState(String userName,CameraPlayerListener listener){
        // Sends the user name and a constant 1; the result arrives on the main thread.
        JSONObject object = new JSONObject();
        object.put("u", userName);
        object.put("b", 1);
        commonFunction(object.toString(), PPS_PRTP_BIND_STATUS_REQ, listener);
    }

    public void searchExistRecordsDaysByMoth(int channel,int year, int month, CameraPlayerListener listener){
        // Sends channel, year and month under PPS_PRTP_SEARCH_MONTH_REQ; the result arrives on the
        // main thread.
        JSONObject object = new JSONObject();
        object.put("channel", channel);
        object.put("year", year);
        object.put("month", month);
        commonFunction(object.toString(), PPS_PRTP_SEARCH_MONTH_REQ, listener);
    }

    /**
     * 透传命令，结果在主线程回调
     * @param cmdValue send cmd
     * @param cmd
     * @param listener
     */
    public void commonFunction(String cmdValue, int cmd, CameraPlayerListener listener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        // A missing connection is reported synchronously. Native results are posted to the main
        // looper, so they run after this call returns and are discarded if clean runs first.
        byte[] contentBuffer = cmdValue.getBytes(StandardCharsets.UTF_8);
        int bufferLen = contentBuffer.length;
        CameraPlayerListener listener2 = new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.PPFailureError(s);
                    }
                });
            }

            @Override
            public void PPSuccessHandler(String s) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.PPSuccessHandler(s);
                    }
                });
            }
        };
        commonRequest(prtpIndex, PRTP_CMD_COMMON_REQ, contentBuffer, bufferLen, cmd, listener2);
    }

    /**
     * 开始回放
     * @param glSurfaceView
     * @param streamId
     * @param recordName
     * @param beginTime
     * @param recordTime
     * @param listener
     */

    public void startPlayback(PPSGLSurfaceView glSurfaceView, int streamId, String recordName, String beginTime, String recordTime, CameraPlayerListener listener) {
        // Uses channel 0.
        startPlayback(glSurfaceView,0,streamId,recordName, beginTime, recordTime,listener);
    }
    private void startPlayback(PPSGLSurfaceView glSurfaceView,int channel,int streamId, String recordName, String beginTime, String recordTime, CameraPlayerListener listener) {
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }
        this.videoPlaySuccessListener[MODE_PLAYBACK] = listener;
        videoSurfaceView[MODE_PLAYBACK] = glSurfaceView;

        if(null==ppsMediaCodecPlay[MODE_PLAYBACK]){
            ppsMediaCodecPlay[MODE_PLAYBACK]=new PPSMediaCodec();
        }
        ppsMediaCodecPlay[MODE_PLAYBACK].setGLsurfaceView(glSurfaceView);
        ppsMediaCodecPlay[MODE_PLAYBACK].setEnable(getMediacodecstatus());

        // Same track rule as preview: rebuilt only when absent or uninitialized, with twice the
        // minimum buffer.
        if (PlayaudioTrack[MODE_PLAYBACK] == null || PlayaudioTrack[MODE_PLAYBACK].getState() == AudioTrack.STATE_UNINITIALIZED) {
            int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            //播放器模式，实时播放
            PlayaudioTrack[MODE_PLAYBACK] = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, bufferSize * 2, AudioTrack.MODE_STREAM);
            PlayaudioTrack[MODE_PLAYBACK].setVolume(audioTrackVolume);
        }
        // beginTime and recordTime must be decimal integers; otherwise NumberFormatException is
        // thrown before the native call, after the slot has already been set up.
        int seekstart = Integer.valueOf(beginTime);
        int seekend = Integer.valueOf(recordTime);


        // Remembered per slot alongside the preview values.
        curChannel[MODE_PLAYBACK] = channel;
        curStreamId[MODE_PLAYBACK] = streamId;
        startPlayback(glSurfaceView, ppsMediaCodecPlay[MODE_PLAYBACK], ppsMediaCodecPlay[MODE_PLAYBACK].buffer,
                PlayaudioTrack[MODE_PLAYBACK], PlayaudioTrack[MODE_PLAYBACK].buffer,
                prtpIndex, recordName,seekstart,seekend,streamId, new CameraPlayerListener() {
                    @Override
                    public void PPFailureError(String s) {
                        Log.e(TAG, "startPlayback-PPFailureError: " + s);
                        listener.PPFailureError(s);
                    }

                    @Override
                    public void PPSuccessHandler(String s) {
                        // The native success string is taken as the duration. Success itself
                        // reaches the caller later through startPlaybackSuccessCallback, and a
                        // non-numeric string leaves playbackDuration unchanged.
                        try {
                            playbackDuration = Integer.valueOf(s);
                        }catch (NumberFormatException e){
                            Log.e(TAG, "startPlayback-PPSuccessHandler:" + e.getMessage());
                        }
                        Log.e(TAG, "startPlayback-PPSuccessHandler: "+s );
                    }
                });
    }

    /**
     * 停止回放
     * @param listener
     */
    public void stopPlayback(CameraPlayerListener listener){
        if (!isConnected()) {
            listener.PPFailureError("Please connect to a device");
            return;
        }

        // Calls the native overload with the handle only; the playback slot's channel and stream
        // are not passed.
        stopPlayback(prtpIndex, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                Log.e(TAG, "PPFailureError: " + s);
                listener.PPFailureError(s);
            }

            @Override
            public void PPSuccessHandler(String s) {
                Log.e(TAG, "PPSuccessHandler: " + s);
                listener.PPSuccessHandler(s);
            }
        });
    }

    /**
     * 注册回放回调
     * @param listener
     */
    public void setPlaybackVideoCloseCallback(CameraPlayerVideoStopListener listener) {
        this.videoCloseListener[MODE_PLAYBACK] = listener;
    }

    public int getCurrentTime() {
        if (!isConnected()) {
            return -1;
        }

        // Returns -1 when not connected; otherwise returns the native play time.
        return getCurrnetPlayTime(prtpIndex);
    }

    public long getCurPlaybackDuration() {
        return playbackDuration;
    }

    public int reInitAudio(int nSampleRate, int nChannels) {
        // Runs only when the playMode slot already has a track. It stops and releases that track,
        // switches the shared format (1 channel gives mono, any other count stereo) and builds a
        // new track with twice the minimum buffer. The new track and its buffer are then
        // registered with native code and playback starts; the method always returns 0.
        if (PlayaudioTrack[playMode] != null) {
            PlayaudioTrack[playMode].stop();
            PlayaudioTrack[playMode].release();
            sampleRateInHz=nSampleRate;
            channelConfig=nChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;

            int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

            //播放器模式，实时播放
            PlayaudioTrack[playMode] = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, audioFormat, bufferSize * 2, AudioTrack.MODE_STREAM);
            PlayaudioTrack[playMode].setVolume(audioTrackVolume);
            setAudioBuffer(prtpIndex, PlayaudioTrack[playMode], PlayaudioTrack[playMode].buffer, 0);
            PlayaudioTrack[playMode].play();
        }
        return PPSPLAYER_OK;
    }

    public void startPlaybackSuccessCallback() {
        Log.e(TAG, "startPlaybackSuccessCallback: 出图成功");
        // One-shot: the playback listener hears success once, then is cleared until the next
        // startPlayback.
        if (videoPlaySuccessListener[MODE_PLAYBACK] != null) {
            videoPlaySuccessListener[MODE_PLAYBACK].PPSuccessHandler(CameraMsg.createMsg("startPreview success", PPSPLAYER_OK));
            videoPlaySuccessListener[MODE_PLAYBACK] = null;
        }
    }

    //播放结束结束回调
    public void videoPlaybackCloseCallback(int closeReason) {
        Log.e(TAG, "videoPlaybackCloseCallback: " + closeReason);
        if (videoCloseListener[MODE_PLAYBACK] != null) {
            videoCloseListener[MODE_PLAYBACK].onCameraPlayerVideoClosed(closeReason);
        }
    }

    public void SeekSuccess() {
        Log.e(TAG, "SeekSuccess: seek ok~");
        // Notifies the listener stored by the latest seek. It stays stored, so a later SeekSuccess
        // notifies it again.
        if (videoSeekListener != null){
            videoSeekListener.onCameraPlayerVideoSeek();
        }
    }

    public void setEnableVQEVoice(int enable) {
        // Does nothing, silently, when not connected.
        if (!isConnected()) {
            return;
        }
        setEnableVQEVoice(prtpIndex, enable);
    }

    private void clean() {
        // Resetting the handle makes isConnected false. Pending main-thread posts and the upgrade
        // listener go too, but the thumbnail and download maps are left as they are.
        prtpIndex = -1;
        mainHandler.removeCallbacksAndMessages(null);
        unregisterUpgradeListener();
    }

    public boolean isConnected() {
        return prtpIndex > 0;
    }

    private void commonCallback(int type,long progress, String source, int length) {
        // Dispatches on type. Pictures fill a waiting thumbnail entry, download chunks are checked
        // for order and handed to their callback on the main thread, and upgrade events go to
        // callbackUpgrade; other types are only logged.
        Log.e(TAG, "commonCallback:" + type + "_" + progress + "_" + source + "_" + length);
        if (type == COMMON_CALLBACK_PIC) {
            // A 14-character source is split 4-2-2-2-2-2 and joined with underscores, so
            // AAAABBCCDDEEFF becomes AAAA_BB_CC_DD_EE_FF; this must equal a key made by
            // toRequestKey to be kept.
            if (source.length() == 14) {
                String requestKey = String.format("%s_%s_%s_%s_%s_%s", source.substring(0, 4),
                        source.substring(4, 6),
                        source.substring(6, 8),
                        source.substring(8, 10),
                        source.substring(10, 12),
                        source.substring(12, 14)
                );
                // The payload replaces the placeholder only when a waiter has registered the key,
                // and then all waiters wake to recheck; without an entry the picture is dropped.
                if (thumbnailRequestCacheMap.myComputeIfPresent(requestKey, new MySynchronizedHashMap.BiFunction<String, byte[], byte[]>() {
                    @Override
                    public byte[] apply(String k, byte[] old) {
                        byte[] copyOf = Arrays.copyOf(buffer, length);
                        Log.e(TAG, "commonCallback: thumbnail recv " + requestKey);
                        return copyOf;
                    }
                }) != null) {
                    try {
                        thumbnailReentrantLock.lock();
                        thumbnailCondition.signalAll();
                    } finally {
                        thumbnailReentrantLock.unlock();
                    }
                } else {
                    Log.e(TAG, "commonCallback: drop data-" + requestKey);
                }
            } else {
                Log.e(TAG, "commonCallback: is not pic date .yyyyMMddHHmmss...." + source);
            }
        } else if (type == COMMON_CALLBACK_DOWNLOAD) {
            // Chunks are looked up by the source string alone.
            String requestKey = toDownloadKey(0, source);
            // progress packs the chunk number and the percent: 3045 gives chunk 3 and 45 percent.
            // The cast applies before the division and the remainder.
            int indexInt = (int) progress / 1000;
            int progressInt = (int) progress % 1000;
            // A chunk is accepted only if it directly follows the last accepted one; otherwise the
            // download is marked broken and index keeps the old number, as the log below shows.
            DownloadSource downloadSource = thumbnailDownloadMap.myComputeIfPresent(requestKey, new MySynchronizedHashMap.BiFunction<String, DownloadSource, DownloadSource>() {
                @Override
                public DownloadSource apply(String k, DownloadSource old) {
                    if (old.index + 1 == indexInt) {
                        old.index = indexInt;
                    } else {
                        old.isContinue = false;
                    }
                    return old;
                }
            });
            // A null result means there is no active download for this key, so the chunk is
            // ignored.
            if (downloadSource != null) {
                if (downloadSource.isContinue) {
                    byte[] data = Arrays.copyOf(buffer, length);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadSource.callback.onDataCallback(progressInt, data);
                            if (progressInt==100){
                                downloadSource.callback.onSuccess();
                            }
                        }
                    });
                    // The entry is removed at 100 percent straight away, before the posted
                    // onSuccess runs, so a new download of the same path can start.
                    if (progressInt==100){
                        thumbnailDownloadMap.remove(requestKey);
                    }
                } else {
                    // A broken sequence reports one failure and removes the entry, so any later
                    // chunks are ignored.
                    Log.e(TAG, "commonCallback: index is not continue. pre=" + downloadSource.index + " now=" + indexInt + "___ source=" + requestKey);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadSource.callback.onFail(-1, "download source is incomplete!");
                        }
                    });
                    thumbnailDownloadMap.remove(requestKey);
                }
            }
        } else if (type == COMMON_CALLBACK_UPGRADE) {
            // For upgrades, progress carries the state and source the progress as text.
            // Unparseable text becomes -1, which callbackUpgrade treats as failure when the state
            // is 1.
            int state=(int) progress;
            try{
                progress=Integer.parseInt(source);
            }catch (NumberFormatException e){
                e.printStackTrace();
                progress=-1;
            }
            callbackUpgrade(state,(int)progress);
        }
    }


    /**
     * Blocks the caller for up to DOWNLOAD_THUMBNAIL_TIMEOUT while commonCallback delivers the
     * picture. It returns the bytes, or null on timeout, on interrupt, or when logout clears the
     * entry. Only name forms the key.
     */
    public byte[] getThumbnailDataSync(int channel,String name, int startTime, int endTime) {
        downloadThumbnail(channel,startTime, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {

            }

            @Override
            public void PPSuccessHandler(String s) {

            }
        });
        String requestKey = toRequestKey(channel,name, startTime, endTime);
        // The placeholder marks the key as wanted, because commonCallback stores only pictures
        // whose key already exists.
        thumbnailRequestCacheMap.put(requestKey, EMPTY_BYTE_ARRAY);
        byte[] data = null;
        try {
            thumbnailReentrantLock.lock();
            long currentTimeMillis = System.currentTimeMillis();
            long timestamp = currentTimeMillis + DOWNLOAD_THUMBNAIL_TIMEOUT;
            // Each wake-up rechecks the entry. A missing entry means cancelled, a non-placeholder
            // array is the result, and otherwise waiting resumes for the time that remains.
            while (currentTimeMillis < timestamp) {
                try {
                    thumbnailCondition.await(timestamp - currentTimeMillis, TimeUnit.MILLISECONDS);
                    byte[] cached = thumbnailRequestCacheMap.get(requestKey);
                    if (cached == null) {
                        break;
                    }
                    if (cached != EMPTY_BYTE_ARRAY) {
                        data = cached;
                        break;
                    }
                    currentTimeMillis = System.currentTimeMillis();
                } catch (InterruptedException ignore) {
                    break;
                }
            }
        } finally {
            thumbnailReentrantLock.unlock();
        }
        // The entry is removed in every case, so a picture that arrives late is dropped.
        thumbnailRequestCacheMap.remove(requestKey);
        return data;
    }
    public void downloadThumbnail(int channel,int time, CameraPlayerListener listener) {
        // Requests one search result with a thumbnail, using the given time as seq. The picture
        // itself comes back through commonCallback type 0.
        JSONObject thumbnailRequest = new JSONObject();
        thumbnailRequest.put("channel", channel);
        thumbnailRequest.put("seq", time);
        thumbnailRequest.put("nMaxNum", 1);
        thumbnailRequest.put("needThumbnail", 1);
        commonFunction(thumbnailRequest.toString(), PPS_PRTP_SEARCH_DAY_REQ, listener);
    }
    public void downloadSource(int channel,String path, PrtpDownloadCallback callback) {
        // A second request for an active path fails at once on the caller's thread. Otherwise the
        // entry is created only after a non-empty response that parses as JSON, so chunks arriving
        // before that are ignored.
        String key = toDownloadKey(channel, path);
        if (thumbnailDownloadMap.get(key) != null) {
            callback.onFail(-1, "download start already!");
            return;
        }
        Log.e(TAG, "downloadBig: " + path);
        JSONObject downloadParam = new JSONObject();
        downloadParam.put("channel", channel);
        downloadParam.put("record_name", path);
        commonFunction(downloadParam.toString(), PPS_PRTP_DOWNLOAD_THUMBNAIL, new CameraPlayerListener() {
            @Override
            public void PPFailureError(String s) {
                callback.onFail(-1, "download cmd send error!");
            }

            @Override
            public void PPSuccessHandler(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // throws if the response is not valid JSON
                    JSON.parseObject(s);
                    callback.onStart();
                    DownloadSource source = new DownloadSource();
                    source.path = path;
                    source.callback = callback;
                    // putIfAbsent keeps any entry that was created in the meantime.
                    thumbnailDownloadMap.putIfAbsent(key, source);
                }else {
                    callback.onFail(-1, "response download error!");
                }
            }
        });
    }
    public void stopDownloadSource(int channel,String path) {
        // Removing the entry makes later chunks be ignored, and no callback is made.
        String key = toDownloadKey(channel, path);
        thumbnailDownloadMap.remove(key);
    }

    private String toDownloadKey(int path,String record_name) {
        // The key is the record name only; the int argument is not part of it, so the same name on
        // two channels shares one entry.
        Log.e(TAG, "toDownloadKey: " + record_name);
        return record_name;
    }

    // key is the file name between the last '/' and the last '.'
    private String toRequestKey(int channel,String path, int startTime, int endTime) {
        // 47 and 46 are the char codes of slash and dot, so /a/b/clip.jpg gives clip. With no
        // slash the name starts at index 0, and with no dot, or a dot before the last slash,
        // substring throws.
        int slashIndex = path.lastIndexOf(47);
        int dotIndex = path.lastIndexOf(46);
        String key = path.substring(slashIndex + 1, dotIndex);
        Log.e(TAG,"toRequestKey: " + key);
        return key;
    }

    private void deviceP2pConnectCallback(int p2pMode, int connectState) {
        // Only logs: for mode 0, state 1 is logged as online and any other state as offline.
        Log.i(TAG, "deviceP2pConnectCallback: p2p:"+p2pMode+" connect="+connectState);
        if (p2pMode==0) {
            if (connectState==1){
                Log.i(TAG, "deviceP2pConnectCallback: device online");
            }else{
                Log.e(TAG, "deviceP2pConnectCallback: device offline");
            }
        }
    }

    private void startPlaySuccessCallback(){
        Log.e(TAG, "startPlaySuccessCallback: 出图成功");
        // One-shot: the preview listener hears success once, then is cleared until the next
        // startPreview.
        if(videoPlaySuccessListener[MODE_PREVIEW]!=null){
            videoPlaySuccessListener[MODE_PREVIEW].PPSuccessHandler(CameraMsg.createMsg("startPreview success",PPSPLAYER_OK));
            videoPlaySuccessListener[MODE_PREVIEW]=null;
        }
    }

    private void callbackUpgrade(int state,int progress){
        // Posts to the main thread, and only if a listener is registered at call time. State -1
        // calls onFail and state 0 calls onStateChanged(-1, 0). State 1 maps progress 0 to
        // onStateChanged(0, 1), a negative value to onFail, above 100 to onSuccess and 1..100 to
        // onTransferProgress, so 45 gives onTransferProgress(45); other states do nothing.
        if(firmwareUpgradeListener!=null){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(state==-1){//异常
                        firmwareUpgradeListener.onFail();
                    }else if(state==0){//状态回调 -1 表示未开始
                        firmwareUpgradeListener.onStateChanged(-1, state);
                    }else if(state==1){//开始
                        if(progress==0){
                            firmwareUpgradeListener.onStateChanged(0, 1);
                        }else if (progress < 0) {//异常
                            firmwareUpgradeListener.onFail();
                        }else if (progress > 100) {//大于100表示升级成功
                            firmwareUpgradeListener.onSuccess();
                        }else{//进度
                            firmwareUpgradeListener.onTransferProgress(progress);
                        }
                    }
                }
            });
        }
    }


    /**
     * Native bridge: every method except connectDevice, discovery and stopDiscovery takes the
     * handle from connectDevice as its index, and most report results through the listener they
     * are given.
     */
    private native int snapShot(int index, String path, int playMode, CameraPlayerListener listener);
    private native int getCurrnetPlayTime(int index);
    private native int startLive(Object glSurfaceView, Object mediacodec, Object cbbuffer, Object audioplayer, Object audiocbbuffer, int index,int messageType, int channel,int stream_id, CameraPlayerListener listener);
    private native int stoplive(int index,int channel,int stream_id, CameraPlayerListener listener);
    private native int changeLive(int index,int channel,int stream_id, CameraPlayerListener listener);
    private native int startPlayback(Object glSurfaceView, Object mediacodec, Object cbbuffer,
                                     Object audioplayer, Object audiocbbuffer,
                                     int indexs, String recordfilepath,int seekstart,int seekend, int index,CameraPlayerListener listener);
    private native int stopPlayback(int index,CameraPlayerListener listener);
    private native int ppseekPlayback(int index, String time, CameraPlayerListener listener, CameraPlayerVideoSeekListener videoSeekListener);
    private native int ppspausePlayback(int index,CameraPlayerListener listener);
    private native int ppscontinuePlayback(int index,CameraPlayerListener listener);

    private native int startRecord(int index, String localdir,int streem, CameraPlayerListener listener);
    private native int stopRecord(int index, int streem, CameraPlayerListener listener);

    private native void setMuteEnable(int index,int eable,int type);
    private native int setEnableVQEVoice(int index,int eable);

    private native void setRenderBuffer(int index,ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int packet_type);
    private native void setAudioBuffer(int index,AudioTrackPlayer audioTrackPlayer, ByteBuffer audioBuffer, int packet_type);

    private native int commonRequest(int index, int cmd, byte[] data, int len, int flag, CameraPlayerListener listener);

    private native int setVoiceType(int index, int voiceType);

    private native int startVoiceForVQE(int index, String company, String brand, CameraPlayerListener listener);

    private native int stopVoice(int index, CameraPlayerListener listener);

    private native int startUpdateFirmware(int index, String path, String version, CameraPlayerListener listener);

    private native int stopUpdateFirmware(int index, CameraPlayerListener listener);

    private native int disconnectDevice(int index);
    /**
     * Public, so it can be called directly, but then prtpIndex is not set and isConnected stays
     * false.
     */
    public native int connectDevice(String ip,int port,String options);
    private native int login(int index, String userName, String passWord, CameraPlayerListener listener);
    private native int logout(int index, CameraPlayerListener listener);


    public native int discovery(int timeout,CameraPlayerListener listener);
    public native int stopDiscovery(int timeout,CameraPlayerListener listener);
}
