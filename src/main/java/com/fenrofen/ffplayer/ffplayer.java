/*
 * Wraps a native media player behind a Java API. The static block loads the native libraries. The
 * public start variants record how playback was started and open a stream on a PPSGLSurfaceView
 * through one of the Open natives. stop and destroy tear down the native session and the
 * PPSMediaCodec. Native code calls back into nativeCallback and nativeExtCallback, and play-status
 * codes then go through callback(), where handlePlayNextOnError or handleHardDecError may act
 * before the PPSPlayCallback is told. config(surface) must come before any start method,
 * init(looper) must have created the Handler before a code-3 native callback arrives, and the
 * cached speed and mute are reapplied on every open.
 */
package com.fenrofen.ffplayer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.fenrofen.ffplayer.callback.PPSPlayCallback;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.dormelin.ppsplayer.PPSMediaCodec;
import com.dormelin.ppsplayer.fenrofenLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@Keep
public class ffplayer {

    public static final boolean DEBUG = true;
    private static final String TAG = ffplayer.class.getSimpleName();
    private static final int DECODE_MODE = 2;// 1为软解码；2为硬解码
    /**
     * Set from callback() by CALLBACK_TYPE_PLAY statuses (0 gives true, anything else false) and
     * cleared when native reports code 2; read by isPlaying.
     */
    private boolean isOnPlay;
    private PPSMediaCodec ppsMediaCodecPlay;
    private PPSGLSurfaceView surface;
    private Handler handler;
    /**
     * True only while StopVideo runs, so isPlaying reports false during a stop.
     */
    private boolean isStopping;
    private PPSPlayCallback ppsPlayCallback;
    /**
     * Used by start1, start3 and their restarts; in VideoOpen a value of 0 selects Open instead of
     * Open1.
     */
    private long startPosition;
    /**
     * Kept, together with uri and startType, so handleHardDecError and changeDecKeyAndReplay can
     * reopen the stream the same way it was started.
     */
    private String fenrofenCloudStartTime;
    private String uri;
    /**
     * 是否打开自动播放下一段
     */
    private boolean enablePlayNextOnError = false;
    /**
     * 0 start
     * 1 start1
     * 2 start2
     * 3 start3
     */
    private int startType = 0;

    /**
     * Cached only after the native setter returns 0, then pushed again by every VideoOpen variant
     * so a new session keeps the last accepted speed and mute.
     */
    private double mSpeed = 1.0;
    private boolean mAudioMute = false;

    /**
     * Open variants as the callers use them: Open takes no start point, Open1 a numeric position,
     * Open2 a start-time string plus a key array, Open3 a numeric position plus one optional key;
     * callers treat 0 as success.
     */
    private native int Open(String uri, Object surface, int hasVideo);

    private native int Open3(@NonNull String uri, Object surface, int hasVideo, long startTimePo, @Nullable String decKey);

    private native int Open2(@NonNull String uri, Object surface, int hasVideo, @Nullable String startTime, @NonNull String[] decKey);

    private native int Open1(String uri, Object surface, int hasVideo, long startTimePo);

    private native void Close();

    private native void Pause();

    private native void Resume();

    private native void Seek(long delta_ms);

    private native int SetSpeed(double speed);

    private native void Play();

    private native void SnapShot(String savedir);

    private native int StartRecord(String savedir);

    private native int StopRecord();

    private native long _getDuration();

    private native long _getPosition();

    private native int _audioMute(boolean flag);

    private native int _nativePlayNext(String decKey);

    private native long _getFenrofenCloudPositionByTime(String utcTime);

    private native long _getFenrofenCloudPositionByTimeWithUri(@NonNull String uri, @NonNull String utcTime);

    private native long _getFenrofenCloudTimeByPosition(long position);

    private native String nativeGetStreamInfo();

    /**
     * Writes at error level; DEBUG is a compile-time true, so every call logs.
     */
    private void log(String log) {
        if (DEBUG) {
            Log.e(TAG, "log: " + log);
        }
    }

    static {
        // Libraries load one by one in this order; once a load throws, the ones after it are not
        // loaded. A caught Exception is only printed.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ffplayer() {

    }

    public void setOption() {
        log("setOption: ");
    }

    public void setCallback(PPSPlayCallback ppsPlayCallback) {
        this.ppsPlayCallback = ppsPlayCallback;
    }

    /**
     * A null looper falls back to the main looper; the Handler later runs playNext on that
     * looper's thread after a native code 3.
     */
    public void init(Looper looper) {
        log("init: looper=" + looper);
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        this.handler = new Handler(looper);
    }

    /**
     * Native StartRecord returns 0 on success; any other value becomes false.
     */
    public boolean startRecord(String savedir) {
        return this.StartRecord(savedir) == 0;
    }

    /**
     * Reports true every time, because native SnapShot returns nothing to check.
     */
    public boolean snapShotScreen(String savedir) {
        this.SnapShot(savedir);
        return true;
    }

    public boolean isPlaying() {
        return this.isOnPlay && !isStopping;
    }

    /**
     * The speed is stored only when the native call returns 0, so a rejected speed is not
     * reapplied on the next open.
     */
    public int setSpeed(double speed) {
        int result = this.SetSpeed(speed);
        if (result == 0) {
            this.mSpeed = speed;
        }
        return result;
    }

    public void pause() {
        log("pause: ");
        this.Pause();
    }

    public void resume() {
        log("resume: ");
        this.Resume();
    }

    public void seek(long delta_ms) {
        this.Seek(delta_ms);
    }

    /**
     * Passes the view's screen size so the renderer scales relative to the visible area;
     * this.surface must already be set.
     */
    public void zoom(float delta) {
        PPSGLSurfaceView surface = this.surface;
        PPSGLSurfaceView.PPSRenderer renderer = surface.renderer;
        if (renderer != null) {
            renderer.zoom3(delta, surface.screenWidth, surface.screenHeight);
        }

    }

    public void move(float deltaX, float deltaY) {
        PPSGLSurfaceView surface = this.surface;
        PPSGLSurfaceView.PPSRenderer renderer = surface.renderer;
        if (renderer != null) {
            renderer.move3(deltaX, deltaY, surface.screenWidth, surface.screenHeight);
        }

    }

    /**
     * Same setup as VideoOpen, but opens with a start-time string and the whole key set, and calls
     * Play only when Open2 returns 0.
     */
    private int VideoOpen2(String uri, String startPosition, PPSGLSurfaceView ppsglSurfaceView, int hasVideo, Set<String> decKey) {

        this.surface = ppsglSurfaceView;
        if (ppsMediaCodecPlay == null) {
            ppsMediaCodecPlay = new PPSMediaCodec();
        }
        ppsMediaCodecPlay.setGLsurfaceView(surface);
        setHwPlayer(ppsMediaCodecPlay, ppsMediaCodecPlay.buffer);
        // hasVideo is 0 when enableHardDecode is false, and the renderer is switched to
        // decode_mode 1, the soft-decode value per DECODE_MODE.
        if (hasVideo == 0) {
            surface.renderer.decode_mode = 1;
        }
        nativeSetCallback(this);
        SetSpeed(mSpeed);
        _audioMute(mAudioMute);

        // Keeps everything up to and including the last '/', then appends "1.txt":
        // "/data/x/clip.mp4" gives "/data/x/1.txt". If that local file exists it replaces the uri.
        // A uri with no '/' gives index -1 + 1 = 0, so just "1.txt".
        String suppot = uri.substring(0, uri.lastIndexOf('/') + 1) + "1.txt";
        File file = new File(suppot);
        if (file.exists()) {
            uri = suppot;
        }
        // The array follows HashSet iteration order, not the order keys were added.
        int result = Open2(uri, ppsglSurfaceView, hasVideo, startPosition, decKey.toArray(new String[decKey.size()]));
        if (result == 0) {
            Play();
        }
        return result;
    }

    /**
     * Like VideoOpen2, but passes the numeric startPosition field and a single key, and also
     * checks a 2.txt override.
     */
    private int VideoOpen3(String uri, PPSGLSurfaceView ppsglSurfaceView, int hasVideo, @Nullable String decKey) {
        this.surface = ppsglSurfaceView;
        if (ppsMediaCodecPlay == null) {
            ppsMediaCodecPlay = new PPSMediaCodec();
        }
        ppsMediaCodecPlay.setGLsurfaceView(surface);
        setHwPlayer(ppsMediaCodecPlay, ppsMediaCodecPlay.buffer);
        if (hasVideo == 0) {
            surface.renderer.decode_mode = 1;
        }
        nativeSetCallback(this);
        SetSpeed(mSpeed);
        _audioMute(mAudioMute);
        String suppot = uri.substring(0, uri.lastIndexOf('/') + 1) + "1.txt";
        File file = new File(suppot);
        if (file.exists()) {
            Log.e(TAG, "test------- VideoOpen3: " + suppot);
            uri = suppot;
        }
        // Built from the possibly replaced uri; since 1.txt sits in the same directory, 2.txt is
        // looked up next to the original file either way.
        suppot = uri.substring(0, uri.lastIndexOf('/') + 1) + "2.txt";
        file = new File(suppot);
        if (file.exists()) {
            // 2.txt 的首行为实际播放地址
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(suppot))) {
                suppot = bufferedReader.readLine();
                Log.e(TAG, "test------- VideoOpen3: " + suppot);
            } catch (IOException e) {
            }
            uri = suppot;
        }
        // Uses the field startPosition, which start3 set just before the call.
        int result = Open3(uri, ppsglSurfaceView, hasVideo, startPosition, decKey);
        if (result == 0) {
            Play();
        }
        return result;
    }

    /**
     * Shared setup: attach the codec to the surface, give native code the codec and its buffer,
     * register this instance for callbacks and reapply speed and mute before opening.
     */
    public int VideoOpen(String uri, PPSGLSurfaceView ss, int hasVideo) {
        this.surface = ss;
        if (ppsMediaCodecPlay == null)
            ppsMediaCodecPlay = new PPSMediaCodec();
        ppsMediaCodecPlay.setGLsurfaceView(surface);//设置编码的surfaceView
        setHwPlayer(ppsMediaCodecPlay, ppsMediaCodecPlay.buffer);//ndk监听硬解码回调
        if (hasVideo == 0) {
            surface.renderer.decode_mode = 1;
        }
        nativeSetCallback(this);
        SetSpeed(mSpeed);
        _audioMute(mAudioMute);
        long startTimePo = this.startPosition;
        // A start position of 0 means play from the beginning via Open; any other value goes
        // through Open1.
        int result = startTimePo == 0 ? Open(uri, ss, hasVideo) : Open1(uri, ss, hasVideo, startTimePo);
        Play();
        return result;
    }

    public void enableHardDecode(boolean enbale) {
    }

    private boolean enableHardDecode = true;

    /**
     * Like setSpeed, the flag is cached only when the native call returns 0.
     */
    public int audioMute(boolean mute) {
        int result = _audioMute(mute);
        if (result == 0) {
            mAudioMute = mute;
        }
        return result;
    }

    private synchronized void enableRender(boolean enable) {
        PPSGLSurfaceView surface = this.surface;
        if (surface != null) {
            PPSGLSurfaceView.PPSRenderer renderer = surface.renderer;
            if (renderer != null) {
                renderer.enableRender(enable);
            }
        }
    }

    /**
     * Called with a new frame size: the renderer resizes its soft-decode planes, then native gets
     * the renderer's y, u and v buffers to write into. Returns 0 even when there is no surface or
     * renderer.
     */
    private synchronized int reinited(int width, int height) {
        if (surface != null) {
            PPSGLSurfaceView.PPSRenderer renderer = surface.renderer;
            if (renderer != null) {
                renderer.updateSoftWidthHeight(width, height);
                setRenderBuffer(renderer.y, renderer.u, renderer.v);
            }
        }
        return 0;
    }

    /**
     * Must come before any start method; checkSurface throws otherwise.
     */
    public void config(@NonNull PPSGLSurfaceView surface) {
        log("config: ");
        this.surface = surface;
    }

    /**
     * Replaces the whole key set; duplicates collapse because it is a Set. start3 accepts at most
     * one key.
     */
    public void configKey(@NonNull Set<String> decKey) {
        this.decKey.clear();
        this.decKey.addAll(decKey);
    }

    private Set<String> decKey = new HashSet<>();

    /**
     * Clears the start time and position, so a hard-decode fallback restart also starts from the
     * beginning.
     */
    public void start(String url) {
        log("start: " + url);
        checkSurface();// 检测窗口
        startType = 0;
        this.uri = url;
        this.fenrofenCloudStartTime = null;
        this.startPosition = 0;
        VideoOpen(url, surface, enableHardDecode ? 1 : 0);
    }

    /**
     * uri and startType are stored before the empty check; an empty url is reported as play status
     * -1 through callback() and nothing is opened.
     */
    public void start1(String url, long startTimePo) {
        checkSurface();
        startType = 1;
        this.uri = url;
        if (TextUtils.isEmpty(url)) {
            callback(CALLBACK_TYPE_PLAY, -1);
            return;
        }
        this.startPosition = startTimePo;
        log("start: " + url + "_position=" + startPosition);
        // Clears any extra native play parameters before this open.
        nativeSetPlayExtraParams(null);
        VideoOpen(url, surface, enableHardDecode ? 1 : 0);
    }

    /**
     * 云存 文件播放
     *
     * @param url                 url
     * @param fenrofenCloudStartTime 起始时间
     */
    public int start2(String url, String fenrofenCloudStartTime) {
        checkSurface();
        startType = 2;
        this.uri = url;
        this.fenrofenCloudStartTime = fenrofenCloudStartTime;
        if (TextUtils.isEmpty(url)) {
            callback(CALLBACK_TYPE_PLAY, -1);
            return -1;
        }
        log("start: " + url + "_want-time=" + fenrofenCloudStartTime + "_decKey-size=" + decKey.size());
        nativeSetPlayExtraParams(null);
        // A non-zero open result is sent through callback() as a play status; -1 can then start
        // the automatic play-next loop.
        int result = VideoOpen2(url, fenrofenCloudStartTime, surface, enableHardDecode ? 1 : 0, decKey);
        if (result != 0) {
            callback(CALLBACK_TYPE_PLAY, result);
        }
        return result;
    }

    public int start3(String url, long startPosition) {
        checkSurface();
        startType = 3;
        this.uri = url;
        if (TextUtils.isEmpty(url)) {
            callback(CALLBACK_TYPE_PLAY, -1);
            return -1;
        }
        this.startPosition = startPosition;
        log("start3: " + url + "_position=" + startPosition + "_decKey-size=" + decKey.size());
        // Only zero or one key is allowed: none passes null to Open3, one passes that key, and
        // more throws before anything is opened.
        int size = decKey.size();
        if (size > 1) {
            throw new IllegalArgumentException("[start3]. [decKey] size error! must <= 1.(configKey)");
        }
        String finalKey = size == 0 ? null : decKey.iterator().next();
        nativeSetPlayExtraParams(null);
        int result = VideoOpen3(url, surface, enableHardDecode ? 1 : 0, finalKey);
        if (result != 0) {
            callback(CALLBACK_TYPE_PLAY, result);
        }
        return result;
    }

    public void stop() {
        log("stop: ");
        StopVideo();
    }


    /**
     * 回调播放状态码
     */
    private void callback(@PlayCallbackType int type, int status) {
        // When automatic play-next handled the status, nothing more happens here; otherwise
        // isOnPlay follows PLAY statuses and the listener, if any, is told.
        if (handlePlayNextOnError(type, status)) return;
        if (type == CALLBACK_TYPE_PLAY) {
            if (status == 0) {
                this.isOnPlay = true;
            } else {
                this.isOnPlay = false;
            }
        }
        if (this.ppsPlayCallback != null) {
            this.ppsPlayCallback.onPlayCallback(type, status);
        }
    }

    @IntDef({CALLBACK_TYPE_PLAY, CALLBACK_TYPE_END, CALLBACK_TYPE_RECORD_VIDEO_END})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayCallbackType {
    }

    public static final int CALLBACK_TYPE_PLAY = 0, CALLBACK_TYPE_END = 1, CALLBACK_TYPE_RECORD_VIDEO_END = 2;

    /**
     * @return true 表示自动处理完了。后续无需 拿这个状态码 去回调用户。
     */
    private boolean handlePlayNextOnError(int type, int status) {
        // Active only for a PLAY status of -1 with auto play-next enabled. It keeps asking native
        // for the next segment while the answer is -1. -4 means no segment is left and becomes an
        // END callback, 0 means the next segment plays and nothing is reported, and any other code
        // becomes a PLAY callback. That code is not -1, so this branch is not re-entered. Returns
        // true whenever it acted.
        if (type == CALLBACK_TYPE_PLAY && status == -1 && enablePlayNextOnError) {
            int result = -1;
            while (result == -1) {
                // 直到播放到 有问题 或者没有下一段。再去 通知 给最外层调用者
                log("handlePlayNextOnError: play next");
                result = _nativePlayNext(null);
            }
            if (result != 0) {
                if (result == -4) {
                    log("handlePlayNextOnError: no next... play end!");
                    callback(CALLBACK_TYPE_END, 0);// 播放完毕了
                } else {
                    // 播放下一段失败了
                    callback(CALLBACK_TYPE_PLAY, result);
                }
            }
            return true;
        }
        return false;
    }

    private void checkSurface() {
        if (surface == null) {
            throw new IllegalStateException("surface null! must invoke [config(surface)] before [start()].");
        }
    }

    public void enableAutoPlayNextOnError(boolean enable) {
        enablePlayNextOnError = enable;
    }

    public boolean stopRecord() {
        int result = StopRecord();
        return result == 0;
    }

    public long getDuration() {
        return _getDuration();
    }

    public long getPlayPositionFrom0(){
        long position = _getPosition();
        log("getPlayPosition: " + position);
        return position;
    }

    public long getPlayPositionWithStartTime() {
        // Integer division by 1000 before the native conversion: 65432 becomes 65. A negative
        // position is returned as is, without conversion.
        long position = _getPosition() / 1000;
        if (position >= 0) {
            position = _getFenrofenCloudTimeByPosition(position);
        }
        return position;
    }

    /**
     * Order matters: the native session closes first, then the codec is stopped, destroyed and
     * dropped so the next open builds a new one, and finally the surface is cleared.
     */
    public void StopVideo() {
        isStopping = true;
        long start = System.currentTimeMillis();
        log("StopVideo: start-------.");
        Close();
        if (ppsMediaCodecPlay != null) {
            ppsMediaCodecPlay.stopstream2();
            ppsMediaCodecPlay.destroy();
            ppsMediaCodecPlay = null;
        }
        if (surface != null) {
            surface.clearblack();
        }
        isStopping = false;
        log("StopVideo: end--------. take-ms=" + (System.currentTimeMillis() - start));
    }

    @NonNull
    public String getStreamInfo() {
        String info = nativeGetStreamInfo();
        // Native may return null; callers always get a non-null string.
        return info == null ? "" : info;
    }

    private native int setRenderBuffer(ByteBuffer y, ByteBuffer u, ByteBuffer v);

    private native void setHwPlayer(Object mediacodec, ByteBuffer buffer);

    /**
     * Marks that a next segment is under way, so changeDecKeyAndReplay takes the play-next path,
     * and runs playNext on the Handler's looper instead of the native caller's thread.
     */
    private void nativePlayNextNode() {
        isOnPlayNext = true;
        handler.post(() -> playNext(null));
    }

    /**
     * Only a non-zero result is reported, as a PLAY status.
     */
    private int playNext(String decKey) {
        int result = _nativePlayNext(decKey);
        if (result != 0) {
            callback(CALLBACK_TYPE_PLAY, result);
        }
        return result;
    }

    /**
     * android 回调native
     */
    @Keep
    private void nativeCallback(int code, int action) {
        // Code 1 is a play error with action as its status, code 2 the end of playback, code 3 a
        // request for the next segment and code 4 the end of a recording with action as its
        // status.
        log("nativeCallback: " + code + "_" + action);
        if (code == 1) {// player play error
            // The error reaches the listener only if internalHandle did not already restart
            // playback.
            if (!internalHandle(action)) {
                callback(CALLBACK_TYPE_PLAY, action);
            }
        } else if (code == 2) {// player play end
            isOnPlay = false;
            callback(CALLBACK_TYPE_END, 0);
        } else if (code == 3) {
            nativePlayNextNode();
        } else if (code == 4) {
            callback(CALLBACK_TYPE_RECORD_VIDEO_END, action);// 录像结束
        }
    }

    /**
     * extra Callback
     */
    @Keep
    private void nativeExtCallback(int code, int frame, String frameStr) {
        // Stamps the current local time as yyyyMMddHHmmss, wraps code, frame and text in brackets
        // and inserts the JSON into the log store. Any exception is swallowed so nothing is thrown
        // back into the native caller.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String time = dateFormat.format(new Date());
            String data = "[" + code + "][" + frame + "][" + frameStr + "]";
            String jsonString = "{\"eventid\":\"070209\",\"time\":\"" + time + "\",\"data\":{\"code\":\"" + data + "\"}}";
            fenrofenLog.getInstance().insertBuriedLog(jsonString);
        } catch (Exception e) {
        }
    }

    /**
     * @param value
     * @return true 表示动态恢复播放了
     */
    private boolean internalHandle(int value) {
        if (handleHardDecError(value)) {
            return true;
        }
        return false;
    }

    private boolean isDestroyed = false;

    /**
     * @return true 表示 已进行了自动处理。
     */
    private boolean handleHardDecError(int value) {
        // After destroy nothing is restarted. Error -3 stops playback, turns hardware decoding off
        // for this and every later start, and reopens with the start method and arguments last
        // recorded; a startType outside 0 to 3 returns false.
        if (isDestroyed) return false;
        if (value == -3) {
            // 硬解码相关错误，则这里暂时简单统一退回软解码处理。
            stop();
            enableHardDecode = false;
            boolean result = false;
            switch (startType) {
                case 0:
                    start(uri);
                    result = true;
                    break;
                case 1:
                    start1(uri, startPosition);
                    result = true;
                    break;
                case 2:
                    start2(uri, fenrofenCloudStartTime);
                    result = true;
                    break;
                case 3:
                    start3(uri, startPosition);
                    result = true;
                    break;
            }
            if (result) {
                log("auto change to soft video decode!");
            }
            return result;
        }
        return false;
    }


    private boolean isOnPlayNext = false;

    /**
     * While a next segment is pending, the key is added and the next segment is requested with it.
     * Otherwise the player is destroyed, the caller's surface and listener are restored, the key
     * is added and start2 reopens the last uri and start time. destroy also sets isDestroyed, so
     * later -3 errors no longer restart.
     */
    public int changeDecKeyAndReplay(String decKey) {
        if (isOnPlayNext) {
            this.decKey.add(decKey);
            return playNext(decKey);
        }
        PPSPlayCallback tempPlayCallback = this.ppsPlayCallback;
        PPSGLSurfaceView tempSurface = this.surface;
        // 此处会释放资源，必须先保存外部的 窗口 surface。
        this.destroy();
        // 恢复外部传入的 显示窗口
        this.surface = tempSurface; // 销毁已释放最外层surface
        // 恢复 外部的回调
        this.ppsPlayCallback = tempPlayCallback;
        this.decKey.add(decKey);
        // 重新发起播放。
        return start2(uri, fenrofenCloudStartTime);
    }

    /**
     * Swaps the display surface: the render state is reset, the codec is attached to the new view
     * and native is told whether that attach returned 0. Always returns 0.
     */
    public synchronized int configSurface(PPSGLSurfaceView surface) {
        this.surface = surface;
        surface.resetRender();
        if (ppsMediaCodecPlay == null)
            ppsMediaCodecPlay = new PPSMediaCodec();
        int result = ppsMediaCodecPlay.setGLsurfaceView(this.surface);//设置编码的surfaceView
        if (result == -1) {
            Log.e(TAG, "error error error error error error error !!!!configSurface: 重启解码器配置surface，还存在其他问题");
        }
        nativeResetSurface(result == 0);//暂停surface 接口
        return 0;
    }

    /**
     * The listener and surface are cleared first, so StopVideo skips clearing the surface and no
     * callback reaches the old listener. Recording stops before the session closes, and the native
     * callback target is removed last.
     */
    public void destroy() {
        this.isDestroyed = true;
        this.ppsPlayCallback = null;
        this.surface = null;
        stopRecord();
        StopVideo();
        nativeSetCallback(null);
        if (DEBUG) {
            log("destroy: ");

        }
    }

    /**
     * Registers the instance native code calls back into; the open paths pass this, and destroy
     * passes null.
     */
    private native int nativeSetCallback(ffplayer cls);

    private native int nativeSetPlayExtraParams(@Size(max = 16) @Nullable String[] params);

    private native int nativeResetSurface(boolean reset);
}
