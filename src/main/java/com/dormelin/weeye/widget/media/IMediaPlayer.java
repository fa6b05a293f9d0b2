package com.dormelin.weeye.widget.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Player contract for the media widgets. Each listener gets the player that fired it, so one
 * listener can serve several players. Codes below are plain ints passed as what or extra.
 */
public interface IMediaPlayer {
    /**
     * Info codes arrive through OnInfoListener and are grouped by range: single digits for start
     * events, 700s for buffering and bandwidth, 800s for stream properties, 900s for subtitles,
     * and the 10000s for rotation and audio start.
     */
    int MEDIA_INFO_UNKNOWN = 1;
    int MEDIA_INFO_STARTED_AS_NEXT = 2;
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_NETWORK_BANDWIDTH = 703;

    int MEDIA_INFO_BAD_INTERLEAVING = 800;
    int MEDIA_INFO_NOT_SEEKABLE = 801;
    int MEDIA_INFO_METADATA_UPDATE = 802;

    int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
    int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    /**
     * Error codes arrive through OnErrorListener. MEDIA_ERROR_UNKNOWN and MEDIA_INFO_UNKNOWN are
     * both 1, so a code only has meaning together with the listener that delivered it.
     */
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_SERVER_DIED = 100;
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    /**
     * The seven error values are all distinct, so one switch over them needs no duplicate cases.
     * -110 sits outside the -1000 range of its neighbours.
     */
    int MEDIA_ERROR_IO = -1004;
    int MEDIA_ERROR_MALFORMED = -1007;
    int MEDIA_ERROR_TIMED_OUT = -110;
    int MEDIA_ERROR_UNSUPPORTED = -1010;


    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    /**
     * Display size comes from the sample aspect ratio. For example, 720x576 with sar 16/15 gives a
     * display width of 720*16/15 = 768, so 768x576, which is 4:3. A sar_den of 0 must be guarded
     * before dividing.
     */
    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    void init();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    String getDataSource();

    /**
     * Sets the data source to use for the playback of HLS playable
     *
     * @param path Path of the local file to be used for data source
     * @throws IllegalStateException if it is called in an invalid state
     */
    void setDataSource_m3u8(String path, String headers) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException;

    /**
     * Sets the data source (file-path or http/rtsp URL) to use.
     * You could also use custom headers for demand
     *
     * @param context the Context to use when resolving the Uri
     * @param uri     the Content URI of the data you want to play
     * @param headers the headers associated with the http request for the data you want to play
     * @throws IllegalStateException if it is called in an invalid state
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Sets the data source (FileDescriptor) to use. It is the caller's responsibility
     * to close the file descriptor. It is safe to do so as soon as this call returns.
     *
     * @param fd the FileDescriptor for the file you want to play
     * @throws IllegalStateException if it is called in an invalid state
     */
    void setDataSource(FileDescriptor fd)
            throws IOException, IllegalArgumentException, IllegalStateException;


    /**
     * Prepares the player for playback, asynchronously. After setting the
     * datasource and the display surface, you need to either call prepare()
     * or prepareAsync(). For streams, you should call prepareAsync(), which
     * returns immediately, rather than blocking until enough data has been
     * buffered.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void prepareAsync() throws IllegalStateException;

    /**
     * Starts or resumes playback. If playback had previously been paused,
     * playback will continue from where it was paused. If playback had
     * been stopped, or never started before, playback will start at the
     * beginning.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
    void start() throws IllegalStateException;


    void start_m3u8(String url) throws IllegalStateException;

    /**
     * Stops playback after playback has been stopped or paused.
     *
     * @throws IllegalStateException if the internal player engine has not been
     *                               initialized.
     */
    void stop() throws IllegalStateException;

    /**
     * Pauses playback. Call start() to resume.
     *
     * @throws IllegalStateException if the internal player engine has not been
     *                               initialized.
     */
    void pause() throws IllegalStateException;

    /**
     * Resumes playback
     *
     * @throws IllegalStateException if the internal player engine has not been
     *                               initialized.
     */
    void resume() throws IllegalStateException;

    /**
     * Set playback speed
     *
     * @param speed Range 0 and above (0=Paused, 1=normal,2=twice, 0.5= half of normal ...)
     * @return -1 if error
     */
    int setSpeed(double speed);

    /**
     * Mute or Unmuted Audio
     *
     * @return -1 if error
     */
    int audioMute(boolean enable);

    /**
     * set speaker
     *
     * @param streamtype OPENSL_ES_ANDROID_STREAM_VOICE :0  语音模式--听筒
                         OPENSL_ES_ANDROID_STREAM_ALARM : 2 闹钟模式--免提
     */
    void setAudioStreamType(int streamtype);


    /**
     * 开启录像
     * @see #recordMp4Stop()
     */
    boolean recordMp4Start(String path);

    /**
     * 结束录像
     */
    void recordMp4Stop();

    /**
     * 拍照
     */
    boolean snapShotJepg(String path);

    /**
     * start other video
     */
    void start_other(long progress);

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    long getCurrentPosition();
    /**
     * For Media Controller rendering，based on 0：00
     * */
    long getCurrentPositionFrom0();

    /**
     * Gets the duration of the file.
     *
     * @return the duration in milliseconds
     */
    long getDuration();


    /**
     * Seeks to specified time position.
     *
     * @param msec the offset in milliseconds from the start to seek to
     * @throws IllegalStateException if the internal player engine has not
     *                               been initialized
     */
    void seekTo(long msec) throws IllegalStateException;

    int getAudioSessionId();

    /**
     * Checks whether the MediaPlayer is playing.
     *
     * @return true if currently playing, false otherwise
     */
    boolean isPlaying();

    /**
     * Releases resources associated with this MediaPlayer object.
     */
    void release();

    void destroy();

    /**
     * Sets the player to be looping or non-looping.
     *
     * @param looping whether to loop or not
     */
    void setLooping(boolean looping);

    /**
     * Checks whether the MediaPlayer is looping or non-looping.
     *
     * @return true if the MediaPlayer is currently looping, false otherwise
     */
    boolean isLooping();


    /*
     * GL Render
     */
    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder sh);

    void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * Deprecated: calls still compile, with a warning. New code should not rely on these.
     */
    @Deprecated
    void setKeepInBackground(boolean keepInBackground);

    @Deprecated
    void setWakeMode(Context context, int mode);


    /**
     * Scales the audio playback volume.
     * specified as a float ranging between 0.0 for silence,
     * and 1.0 for no attenuation.
     *
     * @param leftVolume  left volume scalar
     * @param rightVolume right volume scalar
     */
    void setVolume(float leftVolume, float rightVolume);


    /**
     * Pixel size of the decoded frames, before any sample aspect ratio is applied.
     */
    int getVideoWidth();

    int getVideoHeight();

    /**
     * 视频采样宽高比
     */
    int getVideoSarNum();

    /**
     * Denominator paired with getVideoSarNum. Guard against 0 before dividing by it.
     */
    int getVideoSarDen();
}
