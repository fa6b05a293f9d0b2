/*
 * Wraps a set of native camera libraries in one Java object. connectIPC2 obtains the session
 * handle lHandle, and most other calls pass that handle to a native method along with a
 * CameraPlayerListener that receives a success or failure string. Live preview and SD-card
 * playback each keep their own decoder, GL surface view and AudioTrackPlayer, whose ByteBuffers
 * are handed to native code. Native code calls back into enableRender, reinited,
 * deviceP2pDisconnectedCallback and the public *Callback methods. The bit flags in mstatus record
 * login, preview, playback, voice and mute state and gate many public methods, while playMode
 * picks which surface and audio track those callbacks act on.
 */
package com.dormelin.ppsplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.vc.audio.MwAudioSdk;

import java.io.FileReader;
import java.io.Reader;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one device session. Its fields are touched by caller threads, by worker
 * threads started here and by native callbacks, and only connectIpcListener and the two surface
 * views are read or written inside synchronized blocks.
 */
public class CameraPlayer {

    public static final String TAG = "mrsdk-ppsplayer-java";
    /**
     * Bit flags combined into mstatus. Each state has its own bit, so Logined|Previewing is 0x06,
     * and a single & test reads one state without disturbing the others.
     */
    public static final int Previewing = 0x04;

    public static final int Playbacking = 0x08;
    public static final int Logined = 0x02;
    public static final int Voicing = 0x10;

    public static final int PlayRecord = 0x20;
    public static final int PlaybackRecord = 0x40;

    /**
     * Mute bits, set and cleared by enableMute(boolean,int). PlayMuted covers both PLAY_MODE and
     * VOICE_MODE.
     */
    public static final int PlayMuted = 0x80;
    public static final int PlaybackMuted = 0x100;
    /**
     * Session handle assigned from login2 in connectIPC2. Until then it is 0, and every native
     * call receives that value.
     */
    public int lHandle;
    /**
     * Bitwise OR of the state flags above. It is reset to 0 on login failure, on logout success
     * and on P2P disconnect.
     */
    @Deprecated
    public int mstatus = 0;
    /**
     * Last result of checkconnectstatus. A value below 1 counts as disconnected only when the
     * public field mlistenconnectstatus is 1, so the check is skipped while that field is 0.
     */
    public int mconnectstatus = 0;
    public int mlistenconnectstatus = 0;
    /**
     * Command code for getdeviceparams, and the only command that method handles.
     */
    public static final int GET_PPS_DEVICE_FORMAT_PERCENT = 5;

    /**
     * Command codes dispatched by setdeviceparams.
     */
    public static final int SET_PPS_DEVICE_MIRROR = 0;
    public static final int SET_PPS_DEVICE_ALARM = 1;
    public static final int SET_PPS_DEVICE_FORAMT = 3;

    public final static String STORAGE_PERMISSION_DENIED = "storage permission denied";
    public static final int offline = 0;
    public static final int online = 1;
    /**
     * Lets stopsearchIPC2 call the native stop only after searchIPC2 has started a search.
     */
    private boolean isSearching;
    private Thread wifiSetThread;
    /**
     * Stays true from monitor until stopmonitor, even after the native call returns. This blocks a
     * second configuration thread and lets stopmonitor act once.
     */
    private boolean isMonitoring;
    private Thread getformatpercentThread;
    /**
     * True while a format-percent query thread runs. A second getdeviceparams call for that
     * command returns silently in the meantime.
     */
    private boolean isgetformatpercent;
    private boolean isStopVoicing;
    /**
     * When true, sendVoice(short[],int) drops samples and returns -1. It is set by stopvoicetalk
     * and cleared at the end of startvoicetalk.
     */
    private boolean isStopSendRecordVoice = false;
    /**
     * Server URL passed to searchDevice2 by searchIPC2.
     */
    public static String mSearchUrl = "https://www.devicecloud.example/search/";
    /**
     * Static voice parameters replaced one by one through setVoiceParams, and shared by every
     * instance.
     */
    public static String mserverip = "https://audio.devicecloud.example";
    public static String musrid = "1234";
    public static String mfirmware = "-c51-";
    public static String mmodel = "unkowned device";
    static {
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


    public CameraPlayer() {
    }


    /**
     * Audio tracks for live preview (also reused by voice bell talk) and for SD playback. Their
     * buffer fields are registered with native code.
     */
    private AudioTrackPlayer PlayaudioTrack;
    private AudioTrackPlayer PlaybackaudioTrack;
    private int mStreamType = AudioManager.STREAM_MUSIC;
    /**
     * Output format for new audio tracks. reInitAudio overwrites rate and channel config, and
     * tracks created afterwards reuse the new values.
     */
    private int sampleRateInHz = 8000;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;

    /**
     * Preview surface (PLAY_MODE) and playback surface (PLAYBACK_MODE). Both are nulled by
     * disconnectIPC.
     */
    private PPSGLSurfaceView ppsglSurfaceView;
    private PPSGLSurfaceView ppsglSurfaceView2;
    private PPSMediaCodec ppsMediaCodecPlay;
    private PPSMediaCodec ppsMediaCodecPlayback;
    /**
     * Volume applied to each new audio track and by setVolume. enableMute sets tracks to 0 or 1
     * directly without changing this field.
     */
    private float audioTrackVolume = 1;

    /**
     * Read by startPreview and startPlaybackSd, so a change takes effect from the next start.
     */
    private boolean menablemediacodec = true;

    /**
     * Action values dispatched by sendPlaybackCmd.
     */
    public static final int SD_PLAYBACK_SEEK = 0x0;
    public static final int SD_PLAYBACK_PASUE = 0x1;
    public static final int SD_PLAYBACK_RESUME = 0x2;

    public static final int SD_RECORD_DOWNLOAD_RESUME = 0x1;
    public static final int SD_RECORD_DOWNLOAD_PAUSE = 0x2;
    public static final int SD_RECORD_DOWNLOAD_STOP = 0x3;

    /**
     * Result codes carried in CameraMsg messages. 0 is success and every error is negative.
     */
    public static final int PPSPLAYER_OK = 0;
    public static final int PPSPLAYER_ERROR_PASSWORD = -2;
    public static final int PPSPLAYER_REQUEST_TIMEOUT = -4;
    public static final int PPSPLAYER_ALREADY_CALLED = -3;
    public static final int PPSPLAYER_REQUEST_FAILED = -5;
    public static final int PPSPLAYER_PREVIEW_OR_PLAYBACK_FIRST = -7;
    public static final int PPSPLAYER_PATH_INVALID = -8;
    public static final int PPSPLAYER_ALREADY_CONNECTED = -9;
    public static final int PPSPLAYER_ALREADY_PREVIEW = -10;
    public static final int PPSPLAYER_ALREADY_PLAYBACK = -11;
    public static final int PPSPLAYER_NOT_SUPPORT = -12;
    public static final int PPSPLAYER_IOException = -13;
    public static final int PPSPLAYER_DISCONNECTED = -14;
    public static final int PPSPLAYER_CONNECT_IPC_FIRST = -6;

    public static final int PPSPLAYER_ERROR_PARAMS = -1;
    public static final int PPSPLAYER_DEVICE_OFFLINE = -15;
    public static final int PPSPLAYER_DEVICE_ERROR_PASSWORD = -18;
    public static final int PPSPLAYER_DEVICE_ERROR_CONNECT_FULL = -24;
    public static final int Normal = 0x02;
    /**
     * Values of playMode and of enableMute's mode argument. PLAY_MODE and PLAYBACK_MODE select the
     * preview or playback surface and track.
     */
    public    static  final   int PLAY_MODE=0;
    public    static  final   int PLAYBACK_MODE=1;
    public    static  final   int VOICE_MODE=2;
    /**
     * Receives each device-found result through deviceFoundCallback. It is kept until the next
     * searchIPC2 replaces it.
     */
    private CameraPlayerListener deviceFoundSuccessListener;
    /**
     * Listener from the last successful connectIPC2. It is told about P2P disconnects and cleared
     * on login failure and on disconnectIPC.
     */
    private CameraPlayerListener connectIpcListener;
    private Thread commonrequestThread2;

    //由native层回调：P2P连接断开
    private void deviceP2pDisconnectedCallback() {
        // The listener is read under the lock and then called outside it, so the listener's own
        // code does not run while holding this object's monitor.
        CameraPlayerListener listener;
        synchronized (this) {
            listener = connectIpcListener;
        }
        if (listener != null) {
            listener.PPFailureError(String.valueOf(PPSPLAYER_DISCONNECTED));
        }
        // Status is cleared before the logout request, so status checks fail immediately. Passing
        // null to disconnectIPC means its result is reported to nobody.
        mstatus = 0;
        disconnectIPC(null);
    }

    /**
     * FileReader decodes with the platform default charset.
     */
    public static String loadFileAsString(String filePath) throws Exception {
        Reader reader = new FileReader(filePath);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Copies 4096-char chunks until read returns -1. An empty reader yields an empty string.
     */
    public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
            builder.append(buffer, 0, read);
        }
        return builder.toString();
    }

    public native int faceDetect(int mhandle, byte[] facedata);


    //ppstrong用获取设备设置参数
    public void getdeviceparams(int COMMAND, CameraPlayerListener listener) {
        if ((mstatus & Logined) != Logined) {
            listener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }
        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == 1) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }
        switch (COMMAND) {
            case GET_PPS_DEVICE_FORMAT_PERCENT://获取设备SD卡格式化进度
                // A repeated request is dropped while one is in flight, and the dropped call gets
                // no callback.
                if (isgetformatpercent) {
                    return;
                }
                isgetformatpercent = true;
                getformatpercentThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the worker thread, so the listener is called on that thread, not
                        // the caller's.
                        int p = ppsdevFormatPercent(lHandle);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("percent", p);
                            listener.PPSuccessHandler(jsonObject.toString());
                        } catch (JSONException e) {
                            listener.PPFailureError(CameraMsg.createMsg(e.getMessage(), -1));
                        }
                        // Cleared only after the listener returns, so a listener that asks for the
                        // percent again from inside its callback is ignored.
                        isgetformatpercent = false;
                    }
                });
                getformatpercentThread.start();
                break;
            default:
                listener.PPFailureError(CameraMsg.createMsg("unknow cmd:" + COMMAND, PPSPLAYER_NOT_SUPPORT));
                break;
        }
    }

    //ppstrong用获取设备设置参数
    public void commondeviceparams2(String urlParam, CameraPlayerListener listener) {
        commomrequest2(lHandle, urlParam, listener);
    }


    /**
     * Only the stop listener and surface type are used. mSurfaceView is not read here, and the
     * preview state bits stay as they are.
     */
    public void changePreview(PPSGLSurfaceView mSurfaceView, int surfacetype, final CameraPlayerListener listener, CameraPlayerVideoStopListener stoplistener) {
        this.videoPlayStoplistener = stoplistener;
        changePlay(lHandle, surfacetype, listener);
    }

    private native int changePlay(int handle, int surfacetype, CameraPlayerListener listener);

    //ppstrong用设置设备参数
    public void setdeviceparams(int COMMAND, String urlParam, CameraPlayerListener listener) {
        switch (COMMAND) {
            case SET_PPS_DEVICE_MIRROR:
                ppsdevSetMirror(lHandle, 0, urlParam, listener);
                break;
            case SET_PPS_DEVICE_ALARM:
                try {
                    // Forces videoid to 0 in the alarm JSON. If urlParam is null or does not
                    // parse, the exception is swallowed and the original string is sent unchanged.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(urlParam);
                    jsonObject.put("videoid", 0);
                    urlParam = jsonObject.toJSONString();
                } catch (Exception e) {
                }
                ppsdevSetAlarmCfg(lHandle, urlParam, listener);
                break;

            case SET_PPS_DEVICE_FORAMT:
                ppsdevFormatSd(lHandle, listener);
                break;
            default:
                break;
        }
    }

    /**
     * Records microphone audio into two files at once, raw PCM via ppsrecordVoice and G.711 u-law
     * via pcm2G711u, each written for every captured block. An existing UtilRecord is reused with
     * its listener replaced, so calling this during voice talk stops captured audio from being
     * sent to the device.
     */
    public void startRecordVoice(final String pcmPath, final String g711uPath) {
        if (record == null) {
            record = new UtilRecord();
            record = new UtilRecord();
        }
        record.setOnRecordListener(new UtilRecord.OnRecordListener() {

            @Override
            public void volume(int volume) {

            }

            @Override
            public void sound(short[] bytes, int size) {
                ppsrecordVoice(pcmPath, bytes, size);
                pcm2G711u(g711uPath, bytes, size);
            }

            @Override
            public void error(String error) {
            }

            @Override
            public void showWarning() {

            }
        });
        record.startRecord();
    }

    /**
     * Stops the recorder but keeps the instance, so a later startRecordVoice reuses it.
     */
    public void stopRecordVoice() {
        if (record == null) {
            return;
        }
        record.stopRecord();
    }

    /**
     * Creates a fresh recorder whose callbacks stream audio to the device, then starts native
     * voice. The capture callback sends only once the Voicing bit is set, and sendVoice refuses
     * until isStopSendRecordVoice is cleared, so blocks captured before the last two lines are
     * dropped. Voicing is set without waiting for the native result.
     */
    public void startvoicetalk(CameraPlayerListener listener,final CameraPlayerRecordVolumeListener recordVolumeListener) {
        record = new UtilRecord();
        this.recordVolumeListener = recordVolumeListener;
        record.setOnRecordListener(onRecordListener);
        record.startRecord();

        startVoice(lHandle, android.os.Build.MANUFACTURER, android.os.Build.MODEL, listener);
        mstatus |= Voicing;
        isStopSendRecordVoice = false;
    }
    /**
     * Returns -1 for null data or after stopvoicetalk. Otherwise it returns the native send
     * result.
     */
    public int sendVoice(short[] bytes, int len) {
        if (bytes == null || isStopSendRecordVoice) {
            return -1;
        }
        return sendVoice(lHandle, bytes, len);
    }

    //语音采集回调，对讲时发送语音
    private UtilRecord.OnRecordListener onRecordListener = new UtilRecord.OnRecordListener() {

        @Override
        public void volume(int volume) {
            // recordVolumeListener must be set before capture starts, because it is dereferenced
            // on the recorder's callback.
            recordVolumeListener.onCameraPlayerRecordvolume(volume);
        }

        @Override
        public void sound(short[] bytes, int size) {
            if ((mstatus & CameraPlayer.Voicing) == CameraPlayer.Voicing) {
                int ret = sendVoice(bytes, size);
                if (ret < 0) {
                    fenrofenLog.getInstance().print(3, "mrsdk-ppsplayer-java", "send voice failed");
                }
            }
        }

        @Override
        public void error(String error) {
        }

        @Override
        public void showWarning() {
        }
    };

    private CameraPlayerRecordVolumeListener recordVolumeListener;

    private UtilRecord record;


    /**
     * Releases the native P2P layer. Calling it while a session is open is not guarded here.
     */
    public void freeP2P() {
        fenrofenLog.getInstance().print(1, TAG, "call freeP2P");
        ppsFree();
    }

    /**
     * Initialises the native P2P layer. connectIPC2 also calls ppsInit itself.
     */
    public void initP2P() {
        fenrofenLog.getInstance().print(1, TAG, "call initP2P");
        ppsInit();
    }

    public String getToken() {
        return gettoken();
    }

    /**
     * Passes the auth info to native inittoken and returns its code unchanged.
     */
    public int updatetoken(String AuthInfo) {
        return inittoken(AuthInfo);
    }

    public boolean isStopVoicing() {
        return isStopVoicing;
    }

    //由native层回调
    private void enableRender(boolean enable) {
        if (ppsglSurfaceView != null && ppsglSurfaceView.renderer != null && playMode == PLAY_MODE) {
            ppsglSurfaceView.renderer.enableRender(enable);
        } else if (ppsglSurfaceView2 != null && ppsglSurfaceView2.renderer != null && playMode == PLAYBACK_MODE) {
            ppsglSurfaceView2.renderer.enableRender(enable);
        }

    }

    /**
     * Stays -1 until startPreview or startPlaybackSd sets it. Stop and disconnect do not reset it,
     * so callbacks keep targeting the last mode.
     */
    private int playMode=-1;

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    //由native层回调：视频分辨率变化后重设渲染缓冲
    private int reinited(int width, int height) {
        if (ppsglSurfaceView != null && ppsglSurfaceView.renderer != null && playMode == PLAY_MODE) {
            ppsglSurfaceView.renderer.updateSoftWidthHeight(width, height);
            setRenderBuffer(lHandle, ppsglSurfaceView.renderer.y, ppsglSurfaceView.renderer.u, ppsglSurfaceView.renderer.v, 0);
        } else if (ppsglSurfaceView2 != null && ppsglSurfaceView2.renderer != null && playMode == PLAYBACK_MODE) {
            ppsglSurfaceView2.renderer.updateSoftWidthHeight(width, height);
            setRenderBuffer(lHandle, ppsglSurfaceView2.renderer.y, ppsglSurfaceView2.renderer.u, ppsglSurfaceView2.renderer.v, 1);
        }
        return 0;
    }


    /**
     * Always throws. Surfaces are supplied through startPreview and startPlaybackSd.
     */
    public int setSurface(PPSGLSurfaceView ppsglSurfaceView) throws IllegalStateException{
        throw new IllegalStateException("not impl!");
    }


    /**
     * Starts a native search. Each device found arrives through deviceFoundCallback at this same
     * listener.
     */
    public void searchIPC2(final CameraPlayerListener listener,int provider) {
        isSearching = true;
        deviceFoundSuccessListener = listener;
        searchDevice2(provider,mSearchUrl, listener);
    }

    /**
     * Does nothing unless a search was started. The native stop result goes to an empty listener
     * and is discarded.
     */
    public void stopsearchIPC2() {
        if (!isSearching) {
            return;
        }
        isSearching = false;
        stopSearchDevice2(new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String Msg) {
            }

            @Override
            public void PPFailureError(String errMsg) {
            }
        });
    }
    private native void searchDevice2(int provider,String serverUrl,CameraPlayerListener listener);
    public native void stopSearchDevice2(CameraPlayerListener listener);
    /**
     * Invoked from native code with one search result. It is ignored if no search listener was
     * ever set.
     */
    public void deviceFoundCallback(String result2) {
        if (deviceFoundSuccessListener != null) {
            deviceFoundSuccessListener.PPSuccessHandler(result2);
        }
    }

    /**
     * Initialises P2P, then logs in. lHandle is assigned from login2's return value. The Logined
     * bit, the disconnect listener and the caller's success callback are set only when the success
     * callback runs, so status checks fail until then.
     */
    public void connectIPC2(String paramsInfo, final  CameraPlayerListener listener) {
        ppsInit();

        lHandle = login2(paramsInfo, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String Msg) {
                synchronized (this) {
                    connectIpcListener = listener;
                }
                CameraPlayer.this.mstatus |= Logined;
                setquickdisconnecttag(lHandle, 0);
                listener.PPSuccessHandler(Msg);
            }

            @Override
            public void PPFailureError(String errMsg) {
                synchronized (this) {
                    connectIpcListener = null;
                }
                // A failed login clears every status bit, including any left from an earlier
                // session.
                CameraPlayer.this.mstatus = 0;
                listener.PPFailureError(errMsg);
            }
        });
    }

    private native int login2(String paramsInfo, final CameraPlayerListener listener);
    private native String gettoken();
    private native int inittoken(String authinfo);
    public native int ppsFree();
    public native int ppsInit();
    /**
     * A null argument keeps the current value. The fields are static, so the change applies to
     * every instance.
     */
    public void setVoiceParams(String serverip, String usrid, String model, String firmware) {
        if (serverip != null) mserverip = serverip;
        if (usrid != null) musrid = usrid;
        if (model != null) mmodel = model;
        if (firmware != null) mfirmware = firmware;
    }

    /**
     * Has only the connection check, not the login check. The native call runs on a new thread,
     * and a result of 0 or more is reported as success from that thread.
     */
    public void setVoiceTalkType(final CameraPlayerListener listener, final int type) {
        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == 1) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }
        setVoiceTypeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = setVoiceType(lHandle, type);
                if (ret >= 0) {
                    listener.PPSuccessHandler(CameraMsg.createMsg("startvoicetalk success", PPSPLAYER_OK));
                } else {
                    listener.PPFailureError(CameraMsg.createMsg("startvoicetalk failed,errorcode:" + ret, PPSPLAYER_REQUEST_FAILED));
                }
            }
        });
        setVoiceTypeThread.start();
    }

    private Thread setVoiceTypeThread;

    /**
     * Requires login and a live connection. The frame is sent on a worker thread. A negative
     * result is a failure, otherwise the number is passed to the listener as a decimal string.
     */
    public void requestFaceDetect(final byte[] frame, final CameraPlayerListener listener) {
        if ((mstatus & Logined) != Logined) {
            listener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }
        mconnectstatus = checkconnectstatus(lHandle);
        if (mconnectstatus < 1 && mlistenconnectstatus == 1) {
            listener.PPFailureError(CameraMsg.createMsg("error,expectionly disconnected", PPSPLAYER_DISCONNECTED));
            return;
        }
        commonrequestThread2 = new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                int ret = faceDetect(lHandle, frame);
                if (ret < 0) {
                    listener.PPFailureError(CameraMsg.createMsg("face detect failed", PPSPLAYER_REQUEST_FAILED));
                } else {
                    listener.PPSuccessHandler(String.valueOf(ret));
                }
            }
        });
        commonrequestThread2.start();
    }

    private native int setVoiceType(int mhandle, int type);

    private native int setquickdisconnecttag(int mhandle, int isneedquickdisconnect);

    /**
     * Takes effect on the next startPreview or startPlaybackSd.
     */
    public void enableMediacodec(boolean enable) {
        this.menablemediacodec = enable;
    }

    public boolean getMediacodecstatus() {
        return this.menablemediacodec;
    }


    /**
     * Returns 0 unless preview or playback is active. type is passed through to native code.
     */
    public long getBts(int type) {
        if ((mstatus & Previewing) == Previewing || (mstatus & Playbacking) == Playbacking) {
            return getBts(lHandle, type);
        } else return 0;
    }


    /**
     * Picks preview when both preview and playback bits are set. It returns -1 when neither is
     * active.
     */
    public int enableMute(boolean mute) {
        if ((mstatus & Previewing) == Previewing) {
            return enableMute(mute, PLAY_MODE);
        } else if ((mstatus & Playbacking) == Playbacking) {
            return enableMute(mute, PLAYBACK_MODE);
        } else return -1;
    }

    //mode: 0=play,1=playback,2=voice
    public int enableMute(boolean mute, int mode) {
        if ((mstatus & Previewing) != Previewing &&
                (mstatus & Playbacking) != Playbacking && (mstatus & Voicing) != Voicing) {
            return 0;
        }

        setMuteEnable(lHandle, mute ? 1 : 0, mode);
        if (mute) {
            mstatus |= (mode == PLAY_MODE || mode == VOICE_MODE) ? PlayMuted : PlaybackMuted;
            if (mode == PLAY_MODE || mode == VOICE_MODE) {
                if (PlayaudioTrack != null) {
                    PlayaudioTrack.setVolume(0);
                }
            } else {
                if (PlaybackaudioTrack != null) {
                    PlaybackaudioTrack.setVolume(0);
                }
            }
        } else {
            mstatus &= ~((mode == PLAY_MODE || mode == VOICE_MODE) ? PlayMuted : PlaybackMuted);
            if (mode == PLAY_MODE || mode == VOICE_MODE) {
                if (PlayaudioTrack != null) {
                    PlayaudioTrack.setVolume(1);
                }
            } else {
                if (PlaybackaudioTrack != null) {
                    PlaybackaudioTrack.setVolume(1);
                }
            }
        }
        return 0;
    }

    private native void setMuteEnable(int mhandle, int enablemute, int type);

    /**
     * Passes the flag to native code for the current handle and drops the native return value.
     */
    public void setEnableVQEVoice(int flag) {
        setEnableVQEVoice(lHandle, flag);
    }

    public int setNoiseSuppression(int level) {
        return 0;
    }

    /**
     * Stores the level for future tracks and applies it to each existing initialized track. The
     * argument is an int, so the float field only ever holds whole values such as 0 or 1.
     */
    public void setVolume(int volume) {
        audioTrackVolume = volume;
        if (PlayaudioTrack != null && PlayaudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            PlayaudioTrack.setVolume(audioTrackVolume);
        }
        if (PlaybackaudioTrack != null && PlaybackaudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            PlaybackaudioTrack.setVolume(audioTrackVolume);
        }
    }

    /**
     * Rebuilds only the track selected by playMode with the given sample rate and channel count,
     * registers its buffer with native code and restarts it. Any chs other than 1 means stereo, so
     * rate 16000 and chs 2 yield a 16 kHz stereo track with twice the minimum buffer. The new rate
     * and channels stay in the fields for tracks created later. It always returns 0.
     */
    public int reInitAudio(int rate, int chs) {
        if (PlayaudioTrack != null && playMode == PLAY_MODE) {
            PlayaudioTrack.stop();
            PlayaudioTrack.release();
            sampleRateInHz = rate;

            channelConfig = (chs == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO);

            int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            PlayaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
            PlayaudioTrack.setVolume(audioTrackVolume);
            // The final 0 fills the parameter named vqeisEnable.
            setAudioBuffer(lHandle, PlayaudioTrack, PlayaudioTrack.buffer, 0);
            PlayaudioTrack.play();
        } else if (PlaybackaudioTrack != null && playMode == PLAYBACK_MODE) {
            PlaybackaudioTrack.stop();
            PlaybackaudioTrack.release();
            sampleRateInHz = rate;

            channelConfig = (chs == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO);

            int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            PlaybackaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
            PlaybackaudioTrack.setVolume(audioTrackVolume);
            setAudioBuffer(lHandle, PlaybackaudioTrack, PlaybackaudioTrack.buffer, 0);
            PlaybackaudioTrack.play();
        }

        return 0;
    }


    /**
     * Listeners for seek completion and for preview or playback closing, invoked by the public
     * callback methods below.
     */
    private CameraPlayerVideoSeekListener cameraPlayerVideoSeekListener;
    private CameraPlayerVideoStopListener videoPlayStoplistener;
    private CameraPlayerVideoStopListener videoPlaybackStoplistener;

    /**
     * Detaches the listener and both surfaces at once, then asks native code to log out. Decoders
     * and audio tracks are released, and mstatus is cleared, only when logout succeeds. A failure
     * leaves them in place. listener may be null.
     */
    public void disconnectIPC(final CameraPlayerListener listener) {
        synchronized (this) {
            connectIpcListener = null;
            ppsglSurfaceView = null;
            ppsglSurfaceView2 = null;
        }
        loginOut(lHandle, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String Msg) {
                if (ppsMediaCodecPlay != null) {
                    ppsMediaCodecPlay.buffer = null;
                    ppsMediaCodecPlay = null;
                }
                if (ppsMediaCodecPlayback != null) {
                    ppsMediaCodecPlayback.buffer = null;
                    ppsMediaCodecPlayback = null;
                }
                if (PlayaudioTrack != null) {
                    PlayaudioTrack.stop();
                    PlayaudioTrack.release();
                    PlayaudioTrack = null;
                }

                if (PlaybackaudioTrack != null) {
                    PlaybackaudioTrack.stop();
                    PlaybackaudioTrack.release();
                    PlaybackaudioTrack = null;
                }
                mstatus = 0;
                if (null != listener) {
                    listener.PPSuccessHandler(Msg);
                }
            }

            @Override
            public void PPFailureError(String errMsg) {
                if (null != listener) {
                    listener.PPFailureError(errMsg);
                }
            }
        });
    }
    private native void loginOut(int handle, CameraPlayerListener listener);
    private native void stoplogin(String authinfo);

    /**
     * Returns 0 and logs when not playing back. getPlaybackTime skips this check.
     */
    public int getCurrentTime() {
        if ((mstatus & Playbacking) != Playbacking) {
            fenrofenLog.getInstance().print(1, "mrsdk-ppsplayer-java", "current not Playbacking,then return 0");
            return 0;
        }
        return getCurrnetPlayTime(lHandle);
    }

    public int getPlaybackTime() {
        return getCurrnetPlayTime(lHandle);
    }


    /**
     * Applies only to audio tracks created after this call. Existing tracks keep their stream
     * type.
     */
    public void setStreamType(int type) {
        mStreamType = type;
    }

    public int startRecordWavFiles(String outPutFile) {
        if ((mstatus & Voicing) != Voicing) {
            return -1;
        }
        return 0;
    }

    public int stopRecordWavFiles() {
        return 0;
    }

    public int startSoundTouch(int mode) {
        if ((mstatus & Voicing) != Voicing) {
            return -1;
        }
        return 0;
    }

    public int stopSoundTouch() {
        return 0;
    }

    public native int pcm2G711u(String g711uFilePath, short[] samples, int sampleslen);
    public native int ppsrecordVoice(String pcmfile, short[] buf, int bufsize);
    /**
     * Converts on a new thread. A native result of 0 means success, and the listener is called
     * from that thread.
     */
    public void changeG711u2Pcm(final String g711uFile, final String pcmFile, final CameraPlayerListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = g711u2Pcm(g711uFile, pcmFile);
                if (ret == 0) {
                    listener.PPSuccessHandler("changeG711u2Pcm success!");
                } else {
                    listener.PPFailureError("changeG711u2Pcm failed!");
                }

            }
        }).start();

    }
    public native int g711u2Pcm(String g711uFile, String pcmFile);
    /**
     * Same threading and result rule as changeG711u2Pcm, writing a WAV file instead.
     */
    public void changeG711u2WAV(final String g711File, final String wavFile, final CameraPlayerListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret = g711u2WAV(g711File, wavFile);
                if (ret == 0) {
                    listener.PPSuccessHandler("changG711u2WAV success!");
                } else {
                    listener.PPFailureError("G711u file does not exist, or wav file creation failed");
                }

            }
        }).start();

    }
    public native int g711u2WAV(String g711File, String wavFile);

    /**
     * Returns 0 unless voice talk is active. Otherwise it reads the level from the audio SDK.
     */
    public int getVolumePower() {
        if ((mstatus & Voicing) != Voicing) {
            return 0;
        }
        return MwAudioSdk.getVolumePower();
    }

    public int getStreamInfo(CameraPlayerListener cameraPlayerListener) {
        return getNativeStreamInfo(lHandle, cameraPlayerListener);
    }

    /**
     * Reads only the Java-side flag.
     */
    public boolean IsPreviewing() {
        return (mstatus & Previewing) == Previewing;
    }

    public boolean IsLogined() {
        fenrofenLog.getInstance().print(1, TAG, "isLogined" + this);
        return (mstatus & Logined) == Logined;
    }

    /**
     * Unlike IsPreviewing, tests the Playbacking bit in a status word fetched from native code, so
     * it can differ from mstatus.
     */
    public boolean IsPlaybacking() {
        int status = getNativeStatus(lHandle);
        return (status & Playbacking) == Playbacking;
    }

    public int getp2pmode() {
        int status = getp2pmode(lHandle);
        return status;
    }

    public void startptz(int ctr, int PPSspeed, int PPSstep, CameraPlayerListener ptzStartListener) {
        PTZMove(lHandle, ctr, PPSspeed, PPSstep, ptzStartListener);
    }

    /**
     * Uses the GL view's own capture when its renderer is in hardware decode mode, and native
     * snapShot with type 0 otherwise. Without a preview view or renderer, nothing happens and no
     * callback fires.
     */
    public void Playsnapshot(String rootpath, CameraPlayerListener listener) {
        if (ppsglSurfaceView != null && ppsglSurfaceView.renderer != null) {
            boolean res= ppsglSurfaceView.renderer.decode_mode==ppsglSurfaceView.renderer.HARD_DECODE_MODE;
            if(res){
                ppsglSurfaceView.takephoto(rootpath,listener);
            }else{
                snapShot(lHandle, rootpath, 0, listener);
            }

        }
    }

    /**
     * Same choice as Playsnapshot for the playback view, with native type 1.
     */
    public void Playbacksnapshot(String rootpath, CameraPlayerListener listener) {
        if (ppsglSurfaceView2 != null) {
            boolean res2 = ppsglSurfaceView2.renderer.decode_mode==ppsglSurfaceView2.renderer.HARD_DECODE_MODE;
            if(res2){
                ppsglSurfaceView2.takephoto(rootpath,listener);
            }else{
                snapShot(lHandle, rootpath, 1, listener);
            }
        }
    }

    public void stopptz(CameraPlayerListener ptzStopListener) {
        PTZStop(lHandle, ptzStopListener);
    }

    /**
     * Pans the decoded image using the view's current width and height. It returns 0 with no
     * change when that mode's stream is not active or its view is absent.
     */
    public int move2(float toffsetx, float toffsety, int mode) {
        if (mode == PLAY_MODE) {
            if ((mstatus & Previewing) == Previewing && ppsglSurfaceView != null) {
                return ppsMediaCodecPlay.move3(toffsetx, toffsety, ppsglSurfaceView.getWidth(), ppsglSurfaceView.getHeight());
            }
        } else if (mode == PLAYBACK_MODE) {
            if ((mstatus & Playbacking) == Playbacking && ppsglSurfaceView2 != null) {
                return ppsMediaCodecPlayback.move3(toffsetx, toffsety, ppsglSurfaceView2.getWidth(), ppsglSurfaceView2.getHeight());
            }

        }
        return 0;
    }

    /**
     * Zooms by scale against the view's current size. It returns 0 with no change when that mode's
     * stream is not active or its view is absent.
     */
    public int zoom2(float scale, int mode) {
        if (mode == PLAY_MODE) {
            if ((mstatus & Previewing) == Previewing && ppsglSurfaceView != null) {
                return ppsMediaCodecPlay.zoom3(scale, ppsglSurfaceView.getWidth(), ppsglSurfaceView.getHeight());
            }
        } else if (mode == PLAYBACK_MODE) {
            if ((mstatus & Playbacking) == Playbacking && ppsglSurfaceView2 != null) {
                return ppsMediaCodecPlayback.zoom3(scale, ppsglSurfaceView2.getWidth(), ppsglSurfaceView2.getHeight());
            }

        }
        return 0;
    }

    /**
     * Voice talk where capture is handled by the audio SDK rather than UtilRecord. It prepares the
     * phone audio path, sets voice type 0 synchronously, starts native VQE voice and marks Voicing
     * without waiting for the result.
     */
    public void startVoiceTalkForVQE(CameraPlayerListener cameraPlayerListener, final CameraPlayerRecordVolumeListener recordVolumeListener) {
        MwAudioSdk.initphone();
        this.recordVolumeListener = recordVolumeListener;

        setVoiceType(lHandle, 0);

        startVoiceForVQE(lHandle, Build.MANUFACTURER, Build.MODEL,
                cameraPlayerListener);
        mstatus |= Voicing;
    }

    /**
     * Device audio plays through the preview track, so one is created with the current rate,
     * channels and volume if preview has not made it. The track is then shared with preview.
     */
    public void startVoiceTalkForVoiceBell(CameraPlayerListener cameraPlayerListener, final CameraPlayerRecordVolumeListener recordVolumeListener) {
        this.recordVolumeListener = recordVolumeListener;

        if (PlayaudioTrack == null) {
            int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            PlayaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
            PlayaudioTrack.setVolume(audioTrackVolume);
        }
        MwAudioSdk.initphone();
        startVoiceForVoicebell(lHandle, Build.MANUFACTURER, Build.MODEL,
                PlayaudioTrack, PlayaudioTrack.buffer,
                cameraPlayerListener);
        mstatus |= Voicing;
    }

    /**
     * Requires login. Capture stops first and further sends are blocked before native voice stops.
     * isStopVoicing is true only during the stopVoice call, so isStopVoicing() reports a stop in
     * progress. Afterwards the audio SDK is asked to resume its audio configuration.
     */
    public void stopvoicetalk(CameraPlayerListener cameraPlayerListener) {
        if ((mstatus & Logined) != Logined) {
            cameraPlayerListener.PPFailureError(CameraMsg.createMsg("you need connectIPC first!", PPSPLAYER_CONNECT_IPC_FIRST));
            return;
        }
        if (record != null) {
            record.stopRecord();
        }
        isStopVoicing = true;
        isStopSendRecordVoice = true;
        stopVoice(lHandle, cameraPlayerListener);
        mstatus &= ~Voicing;
        isStopVoicing = false;
        MwAudioSdk.resumeAudioConfig();
    }

    /**
     * Sets PLAY_MODE, stores both listeners, points the preview decoder (created once) at the
     * given view, and recreates the play track if it is absent or uninitialized. Previewing is set
     * in the native success callback. The caller's success message comes later through
     * startPlaySuccessCallback, and failures go straight to the caller's listener.
     */
    public void startPreview(PPSGLSurfaceView mSurfaceView, final int channel, final int streamid, final CameraPlayerListener listener, CameraPlayerVideoStopListener videoStopListener) {
        setPlayMode(PLAY_MODE);
        this.videoPlaySuccessListener =listener;
        this.videoPlayStoplistener =videoStopListener;
        if (ppsMediaCodecPlay == null) {
            ppsMediaCodecPlay = new PPSMediaCodec();
            this.ppsglSurfaceView = mSurfaceView;
            ppsMediaCodecPlay.setGLsurfaceView(ppsglSurfaceView);
        } else {

            this.ppsglSurfaceView = mSurfaceView;
            ppsMediaCodecPlay.setGLsurfaceView(ppsglSurfaceView);

        }
        ppsMediaCodecPlay.setEnable(getMediacodecstatus());


        if (PlayaudioTrack == null || PlayaudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
            int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            PlayaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
            PlayaudioTrack.setVolume(audioTrackVolume);
        }
        ppstartPlay(ppsglSurfaceView, ppsMediaCodecPlay, ppsMediaCodecPlay.buffer, PlayaudioTrack, PlayaudioTrack.buffer, lHandle, 554, channel,
                streamid, new CameraPlayerListener(){

                    @Override
                    public void PPSuccessHandler(String msg) {
                        mstatus |= Previewing;

                    }

                    @Override
                    public void PPFailureError(String msg) {
                        listener.PPFailureError(msg);
                    }
                });
    }
    private native int ppstartPlay(PPSGLSurfaceView videoView, PPSMediaCodec ppsMediaCodec, ByteBuffer mbuffer, AudioTrackPlayer audioTrack, ByteBuffer abuffer, int lHandle, int type, int channel, int id, CameraPlayerListener listener);

    private CameraPlayerListener videoPlaySuccessListener;
    /**
     * Clears the listener after use, so success is reported at most once per startPreview.
     */
    public void startPlaySuccessCallback(){
        if(videoPlaySuccessListener!=null){
            videoPlaySuccessListener.PPSuccessHandler((CameraMsg.createMsg("startPreview success", PPSPLAYER_OK)));
            videoPlaySuccessListener =null;
        }
    }
    /**
     * Clears Previewing only when a stop listener is registered.
     */
    public void videoPlayCloseCallback(int errcode){
        if(videoPlayStoplistener!=null){
            videoPlayStoplistener.onCameraPlayerVideoClosed(errcode);
            mstatus &= ~Previewing;
        }
    }
    public void videoPlaybackCloseCallback(int errcode){
        if(videoPlaybackStoplistener!=null){
            videoPlaybackStoplistener.onCameraPlayerVideoClosed(errcode);
            mstatus &= ~Playbacking;
        }
    }


    /**
     * Clears Previewing at once without waiting for the native result. The decoder, view and audio
     * track are kept for the next startPreview.
     */
    public void stopPreview(CameraPlayerListener listener) {
        ppstopPlay(lHandle, listener);
        mstatus &= ~Previewing;
    }

    /**
     * Counterpart of startPreview for SD records, with the playback track built at the minimum
     * buffer size. Playbacking is set right after the native call returns and cleared again if the
     * failure callback runs. Native success is ignored here, and the caller learns of it through
     * startPlaybackSuccessCallback.
     */
    public void startPlaybackSd(PPSGLSurfaceView mSurfaceView,String recordPath,
                             final CameraPlayerListener listener, CameraPlayerVideoStopListener videoClosedListener, final int start) {
        setPlayMode(PLAYBACK_MODE);
        this.ppsglSurfaceView2 = mSurfaceView;
        this.videoPlaybackSuccessListener = listener;
        if (ppsMediaCodecPlayback == null) {
            ppsMediaCodecPlayback = new PPSMediaCodec();
            ppsMediaCodecPlayback.setGLsurfaceView(ppsglSurfaceView2);
        } else {
            ppsMediaCodecPlayback.setGLsurfaceView(ppsglSurfaceView2);
        }
        this.videoPlaybackStoplistener = videoClosedListener;
        ppsMediaCodecPlayback.setEnable(getMediacodecstatus());

        if (PlaybackaudioTrack == null) {
            int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);

            PlaybackaudioTrack = new AudioTrackPlayer(mStreamType, sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            PlaybackaudioTrack.setVolume(audioTrackVolume);
        }

        ppstartPlayback(ppsglSurfaceView2, ppsMediaCodecPlayback, ppsMediaCodecPlayback.buffer, PlaybackaudioTrack, PlaybackaudioTrack.buffer, lHandle,recordPath, start, new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String ret) {
            }

            @Override
            public void PPFailureError(String errMsg) {
                listener.PPFailureError(errMsg);
                mstatus &= ~Playbacking;
            }
        });
        mstatus |= Playbacking;
    }
    private native int ppstartPlayback(PPSGLSurfaceView videoView, PPSMediaCodec ppsMediaCodec, ByteBuffer mbuffer, AudioTrackPlayer audioTrack, ByteBuffer abuffer, int lHandle,String path, int start, CameraPlayerListener listener);
    private CameraPlayerListener videoPlaybackSuccessListener;
    /**
     * Clears the listener after use, so success is reported at most once per startPlaybackSd.
     */
    public void startPlaybackSuccessCallback(){
        if(videoPlaybackSuccessListener !=null){
            videoPlaybackSuccessListener.PPSuccessHandler((CameraMsg.createMsg("startPlayback success", PPSPLAYER_OK)));
            videoPlaybackSuccessListener =null;
        }
    }
    /**
     * Forwards to the seek listener stored by the last SD_PLAYBACK_SEEK command, if any.
     */
    public  void SeekSuccess(){
        if(cameraPlayerVideoSeekListener!=null){
            cameraPlayerVideoSeekListener.onCameraPlayerVideoSeek();
        }
    }
    /**
     * Clears Playbacking at once, without waiting for the native result.
     */
    public void stopPlaybackSd(CameraPlayerListener listener) {
        ppstopPlayback(lHandle, listener);
        mstatus &= ~Playbacking;
    }

    public int setPlaybackSdSpeed(double speed) {
        return setPlaybackSpeed(lHandle, speed);
    }

    /**
     * Only SEEK uses time and the seek listener. That listener is also stored so SeekSuccess can
     * reach it later. Unknown actions do nothing and call no listener. forceKeyFrame is not passed
     * on.
     */
    public void sendPlaybackCmd(int action, String  time, final CameraPlayerListener listener, CameraPlayerVideoSeekListener cameraPlayerVideoSeekListener, boolean forceKeyFrame) {

        switch (action) {
            case SD_PLAYBACK_PASUE:
                ppspausePlayback(lHandle, listener);
                break;
            case SD_PLAYBACK_RESUME:
                ppscontinuePlayback(lHandle, listener);
                break;
            case SD_PLAYBACK_SEEK :
                this.cameraPlayerVideoSeekListener = cameraPlayerVideoSeekListener;
                ppseekPlayback(lHandle,time,listener,cameraPlayerVideoSeekListener);
                break;
            default:
                break;
        }
    }


    public int controlPlaybackDownload(int action,int type,int timeinthesecond,CameraPlayerListener cameraPlayerListener){
        int ret=ppsControlPlaybackDownload(lHandle,action,type,timeinthesecond,cameraPlayerListener);
        return ret;
    }
    public int deletePlayback(int type, String filename, String datestring, CameraPlayerListener cameraPlayerListener) {

        return ppsDeletePlayback(lHandle, type, filename, datestring, cameraPlayerListener);
    }

    /**
     * Passes null decoder and buffer, with channel in the native type position.
     */
    public int startDownloadPlayback(int channel, String filename, String datestring, String recordpath, CameraPlayerListener cameraPlayerListener) {

        return ppstartPlaybackDownload(lHandle, null, null, channel, filename, datestring, recordpath, cameraPlayerListener);
    }


    /**
     * Records the preview stream (native type 0) to the given file. The Mp4 listener is not passed
     * to native code.
     */
    public void startPlayRecordMp4(String fullpathfile, CameraPlayerListener cameraPlayerListener, final CameraPlayerRecordMp4Listener cameraPlayerRecordMp4Listener) {
        startRecord(lHandle, fullpathfile, 0, cameraPlayerListener);
    }

    public void stopPlayRecordMp4(CameraPlayerListener cameraPlayerListener) {
        stopRecord(lHandle, 0, cameraPlayerListener);
    }

    /**
     * Records the playback stream (native type 1). The Mp4 listener is not passed on.
     */
    public void startPlaybackRecordMp4(String fullpathfile, CameraPlayerListener cameraPlayerListener, final CameraPlayerRecordMp4Listener cameraPlayerRecordMp4Listener) {
        startRecord(lHandle, fullpathfile, 1, cameraPlayerListener);
    }

    public void stopPlaybackRecordMp4(CameraPlayerListener cameraPlayerListener) {
        stopRecord(lHandle, 1, cameraPlayerListener);
    }

    /**
     * Builds {"code":code,"msg":msg}. On a JSON error it returns the exception text instead.
     */
    public String geterrorcode(int code, String msg) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", code);
            ret.put("msg", msg);
            return ret.toString();
        } catch (JSONException e) {
            return e.toString();
        }
    }

    /**
     * Rejects only a null ssid. pwd is passed as given, and the boolean becomes 1 or 0.
     */
    public void setAP(String ssid, String pwd, boolean nosecurityneedpwd, CameraPlayerListener cameraPlayerListener) {
        if (ssid == null) {
            cameraPlayerListener.PPFailureError(CameraMsg.createMsg("invalid wifi", PPSPLAYER_ERROR_PARAMS));
            return;
        }
        setApwifi(nosecurityneedpwd ? 1 : 0, ssid, pwd, cameraPlayerListener);
    }
    private native int setApwifi(int nosecurityneedpwd, String ssid, String pwd, CameraPlayerListener cameraPlayerListener);

    public static final int soundTouchNormal = 0;
    public static final int soundTouchMan = 1;
    public static final int soundTouchClown = 2;

    private static  native int setDeviceWifi(String  ssid,int ssidLen,String pwd,int pwdLen,int wifiMode);
    public static native int setDeviceWifiStop();
    /**
     * Runs native Wi-Fi configuration on a worker thread. A null password is sent as an empty
     * string with length 0. The lengths are Java char counts. ssid must be non-null, or the thread
     * fails when it takes ssid.length().
     */
    public void monitor(final String  ssid, final String pwd, final  int wifiMode) {
        if(isMonitoring){
            return;
        }
        isMonitoring=true;
        wifiSetThread = new Thread(new Runnable() {
            @Override
            public void run() {
                setDeviceWifi(ssid,ssid.length(),pwd == null ? "" : pwd,pwd == null ? 0 : pwd.length(),wifiMode);
            }
        });
        wifiSetThread.start();
    }
    /**
     * Stops native configuration only if monitor was started. The flag is cleared after the stop
     * call returns.
     */
    public void stopmonitor() {
        if(!isMonitoring){
            return;
        }
        setDeviceWifiStop();
        isMonitoring=false;
    }

    private native long getBts(int mhandle, int type);

    public native int setlanwiredevice(String paramsInfo, String authinfo,CameraPlayerListener networkInfoListener);

    public native int commomrequest2(int mhandle, String urlParam, CameraPlayerListener listener);

    public native int ppsdevFormatPercent(int mhandle);

    public native int ppsdevFormatSd(int mhandle, CameraPlayerListener listener);

    public native int ppsdevSetAlarmCfg(int mhandle, String urlParam, CameraPlayerListener listener);

    public native int ppsdevSetMirror(int mhandle, int type, String urlParam, CameraPlayerListener listener);

    private native int getCurrnetPlayTime(int mhandle);

    private native int startRecord(int mhandle, String fullpathfile, int type, CameraPlayerListener cameraPlayerListener);
    private native void setAudioBuffer(int mhandle, AudioTrackPlayer audioTrack, ByteBuffer buffer, int vqeisEnable);
    private native void setRenderBuffer(int mhandle, ByteBuffer yuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int type);

    private native int snapShot(int mhandle, String rootpath, int type, final CameraPlayerListener cameraPlayerListener);


    private native int sendVoice(int mhandle, short[] bytes, int size);

    private native int PTZStop(int mhandle, final CameraPlayerListener cameraPlayerListener);

    private native int PTZMove(int mhandle, int ctr, int speed, int step, final CameraPlayerListener cameraPlayerListener);

    private native int setPlaybackSpeed(int mhandle, double speed);

    private native int ppsDeletePlayback(int mhandle, int type, String filename, String datestring, final CameraPlayerListener cameraPlayerListener);


    private native int ppsControlPlaybackDownload(int mhandle, int action, int type, int timeinthesecond, CameraPlayerListener cameraPlayerListener);

    private native int ppspausePlayback(int mhandle, final CameraPlayerListener cameraPlayerListener);

    private native int ppscontinuePlayback(int lHandle, final CameraPlayerListener cameraPlayerListener);
    private native int ppseekPlayback(int lHandle, String time, final CameraPlayerListener cameraPlayerListener, final CameraPlayerVideoSeekListener cameraPlayerVideoSeekListener);
    private native int ppstartPlaybackDownload(int mhandle, PPSMediaCodec ppsMediaCodecPlayback, ByteBuffer ppsbuffer, int type, String filename, String datestring, String recordpath, CameraPlayerListener cameraPlayerListener);


    private native int ppstopPlayback(int mhandle, final CameraPlayerListener cameraPlayerListener);

    private native int ppstopPlay(int mhandle, final CameraPlayerListener cameraPlayerListener);

    private native int startVoiceForVoicebell(int mhandle, String brand, String model, AudioTrackPlayer audioTrack, ByteBuffer buffer, final CameraPlayerListener cameraPlayerListener);

    private native int startVoice(int mhandle, String brand, String model, final CameraPlayerListener cameraPlayerListener);

    private native int startVoiceForVQE(int mhandle, String brand, String model, final CameraPlayerListener cameraPlayerListener);

    private native int stopVoice(int mhandle, final CameraPlayerListener cameraPlayerListener);

    private native int getNativeStreamInfo(int mhandle, final CameraPlayerListener cameraPlayerListener);

    private native int getNativeStatus(int mhandle);

    private native int getp2pmode(int mhandle);

    private native int setEnableVQEVoice(int mhandle, int enable);
    private native int checkconnectstatus(int mhandle);
    private native int stopRecord(int mhandle, int type, final CameraPlayerListener cameraPlayerListener);

    public void setCurrentPlayTime(int time) {
    }

    public void videoseekCallback() {
    }
}
