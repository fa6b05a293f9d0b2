/*
 * Drives a hardware video decoder for a caller that feeds compressed frames one at a time. The
 * caller sets the view with setGLsurfaceView, then the width, height and format, and calls
 * startStream2 to build a PPSStreamDecoderCore on the view's surface. Each frame is written into
 * the shared direct buffer and passed on with feedframe. renderframe then pulls decoded output
 * onto the surface, end queues end-of-stream, and stopstream2 releases the decoder.
 * streamplayingFlag gates every call into the decoder, and all of those calls lock on the
 * instance. The support checks consult a static switch shared by all instances and a per-instance
 * switch.
 */
package com.dormelin.ppsplayer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;

public class PPSMediaCodec {

    private static final String TAG = "mrsdk-ppsplayer-java";

    /**
     * Supplies both the output surface and the renderer that move3 and zoom3 use; it is null until
     * setGLsurfaceView runs and again after destroy.
     */
    private PPSGLSurfaceView glSurfaceView = null;
    PPSStreamDecoderCore streamdecoder = null;
    /**
     * True only from a completed startStream2 until stopstream2, so whenever it is true
     * streamdecoder is non-null and safe to call.
     */
    boolean streamplayingFlag = false;

    /**
     * Static and shared by all instances; overwritten with the name of the decoder that passed the
     * most recent successful size check.
     */
    public static String codecinfo = "ffmeg3.1.0";

    /**
     * global mode, all "PPSMediaCodet instance" always run on mode (hard or soft)
     */
    private static boolean globalEnable = true;

    /**
     * local mode, the current "PPSMediaCodet instance" runs on mode(hard or soft)
     */
    private boolean enable = globalEnable;

    /**
     * Check if you want to use hardware acceleration. It is generally used when playing IPC. It should be true when it needs to be played, and be false when it stops playing.
     */
    public static boolean isGlobalEnable() {
        return globalEnable;
    }

    private boolean realEnableHard(){
        // Hardware decoding counts as allowed only when both the global and the instance switch
        // are on.
        return isGlobalEnable() && isEnable();
    }

    /**
     * Set the hard decoding status. It is generally used when playing IPC. It should be true when it needs to be played, and be false when it stops playing.
     */
    public static void setGlobalEnable(boolean globalEnable) {
        PPSMediaCodec.globalEnable = globalEnable;
    }


    /**
     * Returns 1 or 0 rather than a boolean; when the switches are off it returns 0 without
     * scanning. Decoders are tried in list order, encoders are skipped, MIME types match
     * case-insensitively, and the first codec whose video capabilities accept the size wins, e.g.
     * the first AVC decoder accepting 1920x1080.
     */
    private int IsSupportMimeTypeAndSizeDecoder(@NonNull String mimeTypeString, int width, int height){

        if(!realEnableHard()){
            Log.w(TAG, "force :IsSupportMimeTypeAndSizeDecoder false");
            return 0;
        }
        for(int i=0; i<MediaCodecList.getCodecCount(); i++){
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if(codecInfo.isEncoder()){
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            if (types != null) {
                for(int j=0; j<types.length; j++){
                    if (mimeTypeString.equalsIgnoreCase(types[j])) {
                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(types[j]);
                        MediaCodecInfo.VideoCapabilities video = capabilities.getVideoCapabilities();
                        if (video != null) {
                            boolean isSizeSupported = video.isSizeSupported(width, height);
                            if(isSizeSupported){

                                fenrofenLog.getInstance().print(1,TAG,"codecName:" + codecInfo.getName() + "\tisEncoder:" + codecInfo.isEncoder()
                                        + " " + width + "x" + height + ":" + isSizeSupported);
                                // Side effect of a successful check: the static codecinfo now
                                // names this decoder for every instance.
                                codecinfo = codecInfo.getName();
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }


    /**
     * Only drops the view reference; a running decoder is left untouched and keeps its surface.
     */
    public void destroy(){
        glSurfaceView = null;
    }

    public int IsSupportH264Size(int width, int height){
        return IsSupportMimeTypeAndSizeDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
    }
    public int IsSupportHevcSize(int width, int height){
        return IsSupportMimeTypeAndSizeDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, width, height);
    }

    private int mheight;
    /**
     * Dereferences glSurfaceView, so setGLsurfaceView must have been called before setheight or
     * setwidth.
     */
    public void setheight(int height) {
        this.mheight = height;
        glSurfaceView.setVideoHeight(height);
    }

    private int mwidth;
    public void setwidth(int width) {
        this.mwidth = width;
        glSurfaceView.setVideoWidth(width);
    }

    private int mformat;
    /**
     * Stored for createCodec2, which accepts 1 for H.264 and 0 for HEVC and ignores any other
     * value.
     */
    public void setFormat(int format) {
        this.mformat = format;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public synchronized int end() {
        if(streamplayingFlag){
            int res = streamdecoder.end();
            return res;
        }
        else{
            Log.e(TAG, "invalid call renderframe():");
            return -1;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public synchronized int feedframe(int datalen, long pts) {

        int res = 0;

        if(streamplayingFlag) {
            if(streamdecoder.isFirstRender == 0){
                res = streamdecoder.feedforfirstrender(buffer, datalen, pts);
            }
            else{
                res = streamdecoder.queueinputbuffer(buffer, datalen, pts);
            }
            return res;
        }
        else{
            Log.e(TAG, "invalid call update():" + datalen);
            return -1;
        }
    }

    /**
     * ffpt_buffer
     */
    public ByteBuffer buffer = ByteBuffer.allocateDirect(1024 * 1024);

    /**
     * Forwards a pan to the renderer; -1 when there is no view or renderer.
     */
    public synchronized int move3(float dx, float dy, float dxc, float dyc) {
        if(null != glSurfaceView && null != glSurfaceView.renderer){
            return glSurfaceView.renderer.move3(dx, dy, dxc, dyc);
        }
        else{
            return -1;
        }
    }

    /**
     * Forwards a zoom to the renderer, with the same -1 rule as move3.
     */
    public synchronized int zoom3(float fx,float fy,float s){

        if(null != glSurfaceView && null != glSurfaceView.renderer){
            return glSurfaceView.renderer.zoom3(fx, fy, s);
        }
        else{
            return -1;
        }
    }

    /**
     * Returns 0 for a shown frame, 2 at end of stream and -1 otherwise. Before the first render it
     * returns -1 without draining, because feedframe's first-render path does the draining then.
     * Once end has been sent, it drains regardless of that.
     */
    public synchronized int renderframe() {

        if(streamplayingFlag){
            if(streamdecoder.isEndSent){
                return streamdecoder.drainoutputbuffer();
            }
            else{
                if(streamdecoder.isFirstRender == 0){
                    return -1;
                }
                else{
                    return streamdecoder.drainoutputbuffer();
                }
            }
        }
        else{
            Log.e(TAG, "invalid call renderframe():");
            return -1;
        }

    }

    public synchronized void startStream2(){

        try {
            fenrofenLog.getInstance().print(1,TAG,"startStream2");
            // Without a view or with a width or height of zero, nothing is started and no error is
            // reported.
            if(null != glSurfaceView && mwidth > 0 && mheight > 0){


                if (null != streamdecoder) {
                    fenrofenLog.getInstance().print(1,TAG,"startStream2-stop2");
                    // The gate is closed before stop2, so if stop2 throws, no call reaches the old
                    // decoder through it.
                    streamplayingFlag = false;
                    streamdecoder.stop2();
                    streamdecoder = null;
                }

                // The new decoder renders to whatever surface the current view holds at this
                // moment.
                streamdecoder = new PPSStreamDecoderCore(glSurfaceView.surface);
                streamdecoder.setheight(mheight);
                streamdecoder.setwidth(mwidth);
                streamdecoder.createCodec2(mformat);
                streamplayingFlag = true;
                // The core's queue and drain methods return -1 while isPlaying is false, and
                // createCodec2 does not set it, so it must be set here.
                streamdecoder.isPlaying = true;

                fenrofenLog.getInstance().print(1,TAG,"startStream2-PPSStreamDecoderCore");
            }

        } catch (IllegalArgumentException e) {

            Log.e(TAG, e.toString());
            return;
        } catch (IllegalStateException e) {

            Log.e(TAG, e.toString());
            return;
        }
        catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }



    /**
     * Acts only while playing; if stop2 throws, the flag and decoder reference stay as they were.
     */
    public synchronized void stopstream2(){

        try {
            fenrofenLog.getInstance().print(1,TAG,"stopstream2");
            if(streamplayingFlag) {
                fenrofenLog.getInstance().print(1,TAG,"stopstream2-stop2");
                streamdecoder.stop2();
                streamplayingFlag = false;
                streamdecoder = null;
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, e.toString());
            return;
        }
        catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Returns the core's 1 for a flush or 0 when not playing there, and -1 when no stream exists.
     * The flush resets isFirstRender, so the next feedframe goes back through the first-render
     * path.
     */
    public synchronized int flush() {

        if (streamplayingFlag) {
            return streamdecoder.flush();
        } else {
            Log.e(TAG, "invalid call renderframe():");
            return -1;
        }
    }

    /**
     * The view reference is replaced even when redirecting output fails. While playing, output is
     * moved to the new surface with setOutputSurface; below API 23 the method returns -1 and the
     * decoder keeps rendering to the old surface.
     */
    public synchronized int setGLsurfaceView(PPSGLSurfaceView g2dRenderer)
    {
        glSurfaceView = g2dRenderer;
        fenrofenLog.getInstance().print(1,TAG,"setGLsurfaceView:" + glSurfaceView);
        if(streamplayingFlag){
            fenrofenLog.getInstance().print(1,TAG,"【Dynamically】 setGLsurfaceView:" + glSurfaceView);
            // switching the output surface needs API 23
            if (Build.VERSION.SDK_INT < 23){
                fenrofenLog.getInstance().print(1,TAG,"【Dynamically】 setGLsurfaceView 【not support!】:" + glSurfaceView);
                return -1;
            }
            streamdecoder.mCodec.setOutputSurface(glSurfaceView.surface);
        }

        return 0;
    }
}
