/*
 * Wraps one MediaCodec video decoder that renders to a Surface, using the array-based input and
 * output buffers. The caller constructs it with a surface, sets width and height, calls
 * createCodec2 and then sets isPlaying to true. Frames are pushed with queueinputbuffer or
 * feedforfirstrender, output is pulled with drainoutputbuffer, and end, flush and stop2 control
 * the stream. End of stream is detected either from the codec's end flag or, once end has been
 * sent, from an output timestamp matching one of the last seven input timestamps. A counter of
 * consecutive output timeouts can block sending the end marker.
 */
package com.dormelin.ppsplayer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class PPSStreamDecoderCore implements Runnable {

    private static final String TAG = "mrsdk-ppsplayer-java";

    /**
     * How many recent input timestamps inputPTS keeps for checkEnd.
     */
    private static final int MAX_PTS_CHECK_COUNT = 7;
    
    //test save file
    public static boolean testRecordFile = false;


    private Surface msurface;

    public MediaCodec mCodec;
    MediaCodec.BufferInfo minfo;
    ByteBuffer[] minputBuffers;
    ByteBuffer[] moutBuffers;
    private MediaFormat mediaformat;
    /**
     * Dequeue wait in microseconds, set to 10000 (10 ms) by createCodec2.
     */
    long mtimeoutUs;


    /**
     * Set when the end-of-stream input has been queued; only flush clears it.
     */
    public boolean isEndSent;
    public boolean isPlaying;
    public int isInputEndSteam = 0;
    public int isOutputEndSteam = 0;
    /**
     * 0 until feedforfirstrender renders its first output buffer, then 1; flush sets it back to 0.
     */
    public int isFirstRender = 0;

    /** * let the video data flow */
    private BlockingQueue<byte[]> mvideo_data_Queue = new ArrayBlockingQueue<byte[]>(10000);
    private int mwidth;
    private int mheight;
    private boolean mpause;
    private int mdecwidth;
    /**
     * Decoded size taken from the codec's output format, which can differ from the configured
     * mwidth and mheight.
     */
    private int mdecheight;

    public PPSStreamDecoderCore(Surface surface) {
        msurface = surface;
    }


    /**
     * Counts consecutive INFO_TRY_AGAIN_LATER results from drainoutputbuffer; any real buffer
     * index resets it.
     */
    private int outputErrorCount = 0;

    private ArrayBlockingQueue<Long> inputPTS = new ArrayBlockingQueue<Long>(MAX_PTS_CHECK_COUNT);
    /**
     * true ： end
     */
    private boolean checkEnd(long presentationTimeUs) {
        // After end has been sent, an output whose timestamp equals any of the last seven queued
        // input timestamps counts as the end, not only the last one.
        boolean isEnd = false;
        if (isEndSent){
            if (inputPTS.contains(presentationTimeUs)) {
                isEnd = true;
            }
        }
        return isEnd;
    }

    private void checkOutputError(int flag){
        // Other negative codes, such as format or buffer changes, leave the count unchanged.
        if (flag == MediaCodec.INFO_TRY_AGAIN_LATER){
            outputErrorCount++;
        }else if (flag >= 0){
            outputErrorCount = 0;
        }
    }

    private boolean isExistOutputError(){
        // Two timeouts in a row are enough to make queueinputbufferEnd refuse with -2.
        if (outputErrorCount >= 2){
            Log.e(TAG,"isExistOutputError: true");
            return true;
        }else{
            return false;
        }
    }

    private void recordPTS(long presentationTimeUs) {

        // When the queue is full, the oldest timestamp is dropped to make room; after pts 1
        // through 7 are recorded, recording 8 drops 1.
        if (!inputPTS.offer(presentationTimeUs)) {
            inputPTS.poll();
            inputPTS.offer(presentationTimeUs);
        }

    }

    /**
     * Empty; nothing in this class hands the instance to a thread.
     */
    @Override
    public synchronized void run() {
    }

    /**
     * stop()
     */
    public void stop2() {
        // After this, both end flags are 1, so queue and drain calls return -1 until createCodec2
        // resets them and isPlaying is set true again.
        if (isPlaying) {
            isPlaying  = false;
        }
        waitstop();
        release();

        isInputEndSteam = 1;
        isOutputEndSteam = 1;
        outputErrorCount = 0;
        inputPTS.clear();
    }

    /**
     * Takes the instance lock and returns at once, so stop2 waits for any synchronized queue or
     * drain call already running on another thread.
     */
    public synchronized void waitstop() {
    }

    /**
     * release resources
     */
    private void release() {
        try {
            if (null != mCodec) {
                // The codec must be stopped before release; if either call throws, mCodec is not
                // nulled.
                mCodec.stop();
                mCodec.release();
                mCodec = null;
            }

        } catch (IllegalStateException e) {

            fenrofenLog.getInstance().print(3,TAG,e.toString());
            return;
        }
        catch (Exception e) {
            fenrofenLog.getInstance().print(3,TAG,e.toString());
        }
    }

    public void createCodec2(int mformat) {
        try {
            // Needs a positive width and height and a surface; otherwise no codec is created and
            // mCodec keeps its old value.
            if(0 < mwidth && 0 < mheight && null != msurface){

                String codecname = "";
                // Format 1 selects AVC and 0 selects HEVC, per the private constants below.
                if(mformat == H264_FORMAT){
                    codecname = MediaFormat.MIMETYPE_VIDEO_AVC;
                }
                else if(mformat == HEVC_FORMAT){
                    codecname = MediaFormat.MIMETYPE_VIDEO_HEVC;
                }
                else{
                    fenrofenLog.getInstance().print(1,TAG,"invalid format:" + mformat);
                    return;
                }

                mcodecname = codecname;

                try {
                    mCodec = MediaCodec.createDecoderByType(codecname);
                    mediaformat = MediaFormat.createVideoFormat(codecname, mwidth, mheight);
                    mCodec.configure(mediaformat, msurface, null, 0);
                } catch (IOException e) {
                    fenrofenLog.getInstance().print(3,TAG,e.toString());
                }
                mCodec.start();
                // These arrays are indexed by the values that dequeueInputBuffer and
                // dequeueOutputBuffer return.
                minputBuffers = mCodec.getInputBuffers();
                moutBuffers = mCodec.getOutputBuffers();
                minfo = new MediaCodec.BufferInfo();
                mtimeoutUs = 10000;
                isInputEndSteam = 0;
                isOutputEndSteam = 0;
            }
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        }
    }

    private String mcodecname;

    /**
     * Returns 0 once the end marker is queued, -1 when not playing or input has already ended, and
     * -2 after two or more consecutive output timeouts or on any exception. The marker is an empty
     * buffer with pts 0 and the end-of-stream flag.
     */
    public synchronized int queueinputbufferEnd() {
        try {
            if (!isPlaying){
                return -1;
            }

            if (isExistOutputError()){
                Log.e(TAG,"isExistOutputError: true. [force] 【input end-flag】 -> failed");
                return -2;
            }else {
                if (isInputEndSteam == 0) {
                    int index = mCodec.dequeueInputBuffer(mtimeoutUs);

                    // Retries only once, and the second index is used as it is.
                    if(index < 0){
                        Log.e(TAG,"queueInputBuffer: EOF 111 index---"+index);
                        index = mCodec.dequeueInputBuffer(mtimeoutUs);
                    }

                    Log.e(TAG,"queueInputBuffer: EOF 222  index---"+index);
                    mCodec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    Log.e(TAG,"queueInputBuffer: EOF "+index);
                    isEndSent = true;

                    return 0;
                }else{
                    return -1;
                }
            }
        }catch (java.lang.Exception e){
            e.printStackTrace();
            Log.e(TAG,e.toString());
            int api_level = Build.VERSION.SDK_INT;
            // The classification only chooses a log line, whose error code needs API 23; every
            // exception still returns -2.
            if (e instanceof MediaCodec.CodecException){

                MediaCodec.CodecException codecException = ((MediaCodec.CodecException) e);

                if (codecException.isRecoverable()){
                    //status recoverable

                    if (api_level >= 23){
                        Log.e(TAG,"CodecException Recoverable: " + codecException.getErrorCode());
                    }
                }else {

                    if (codecException.isTransient()){
                        //status Transient
                        if (api_level >= 23){
                            Log.e(TAG,"CodecException Transient: " + codecException.getErrorCode());
                        }

                    }else{
                        //status Fatal
                        if (api_level >= 23){
                            Log.e(TAG,"CodecException Fatal: " + codecException.getErrorCode());
                        }
                    }

                }
            }
            return -2;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public int end() {
        if (isPlaying){
            // Clears the input-ended flag first, so the end marker can be queued even if input was
            // marked ended.
            isInputEndSteam = 0;
            return queueinputbufferEnd();
        }
        return -1;
    }

    /**
     * Copies data_size bytes from the source's backing array starting at arrayOffset, ignoring its
     * position. Returns 0 when queued and -1 when not playing, after input end, or on exception.
     * It returns -2 when no input buffer frees within 10 ms; the frame is then not queued, so the
     * caller must retry it.
     */
    public synchronized int queueinputbuffer(ByteBuffer ffpt_buffer, int data_size, long presentationTimeUs) {
        try {
            if (!isPlaying){
                return -1;
            }

            if (isInputEndSteam == 0 ) {
                int index = mCodec.dequeueInputBuffer(mtimeoutUs);

                if (index < 0){
                    Log.d(TAG,"queueInputBuffer  error "+index);
                    return -2;
                }

                ByteBuffer inputBuffer = minputBuffers[index];
                inputBuffer.clear();
                inputBuffer.put(ffpt_buffer.array(), ffpt_buffer.arrayOffset(), data_size);
                mCodec.queueInputBuffer(index, 0, data_size, presentationTimeUs , 0);

                // Only timestamps actually queued enter the history that checkEnd consults.
                recordPTS(presentationTimeUs);
                toFile(ffpt_buffer.array(),ffpt_buffer.arrayOffset(),  data_size,  presentationTimeUs);

                return 0;
            }
            return -1;
        } catch (java.lang.Exception e) {

            Log.e(TAG,e.toString());

        }
        return -1;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public synchronized int feedforfirstrender(ByteBuffer ffpt_buffer, int data_size, long presentationTimeUs) {

        int ret = -1;

        try {
            if (!isPlaying){
                return ret;
            }

            if (isInputEndSteam == 0 ) {
                int index = mCodec.dequeueInputBuffer(mtimeoutUs);

                if (index < 0){
                    Log.d(TAG,"feedforfirstrender queueInputBuffer  error "+index);
                    return -2;
                }
                ByteBuffer inputBuffer = minputBuffers[index];
                inputBuffer.clear();
                inputBuffer.put(ffpt_buffer.array(), ffpt_buffer.arrayOffset(), data_size);
                mCodec.queueInputBuffer(index, 0, data_size, presentationTimeUs , 0);

                recordPTS(presentationTimeUs);
                toFile(ffpt_buffer.array(),ffpt_buffer.arrayOffset(),  data_size,  presentationTimeUs);
                ret = 0;
            }
            else{
                ret = -1;
            }

            if (isOutputEndSteam == 0 )
            {
                int outputBufferIndex = mCodec.dequeueOutputBuffer(minfo, mtimeoutUs);

                if (outputBufferIndex >= 0){
                    ByteBuffer outputBuffer = moutBuffers[outputBufferIndex];
                    // Releasing with render true sends the frame to the configured surface.
                    mCodec.releaseOutputBuffer(outputBufferIndex, true);
                    isFirstRender = 1;
                    return 1;
                }else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Log.i(TAG, "dequeueOutputBuffer timed out!");
                }else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    mediaformat = null;
                    mediaformat = mCodec.getOutputFormat();
                    Log.i(TAG,"width:" + mediaformat.getInteger("width"));
                    // Only the decoded width and height are kept; the other keys are logged.
                    mdecwidth  = mediaformat.getInteger("width");
                    Log.i(TAG,"height:" + mediaformat.getInteger("height"));
                    mdecheight = mediaformat.getInteger("height");
                    Log.i(TAG,"color-format:" + mediaformat.getInteger("color-format"));
                    Log.i(TAG,"stride:" + mediaformat.getInteger("stride"));
                    Log.i(TAG,"slice-height:" + mediaformat.getInteger("slice-height"));
                    Log.i(TAG,"crop-left:" + mediaformat.getInteger("crop-left"));
                    Log.i(TAG,"crop-top:" + mediaformat.getInteger("crop-top"));
                    Log.i(TAG,"crop-right:" + mediaformat.getInteger("crop-right"));
                    Log.i(TAG,"crop-bottom:" + mediaformat.getInteger("crop-bottom"));

                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Later output indexes refer to the new array, so the old one must be
                    // replaced.
                    moutBuffers = mCodec.getOutputBuffers();
                }

                if (minfo.flags!=0 && (minfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    //yuv end
                    Log.d(TAG, "deocode end --- end of stream");

                    isOutputEndSteam = 1;
                    isPlaying = false;
                }

            }

        } catch (java.lang.Exception e) {

            Log.e(TAG,e.toString());

        }

        return ret;
    }

    /**
     * Makes one output attempt of up to 10 ms. Returns 0 for a rendered frame and 2 at end of
     * stream, which also clears isPlaying. Returns -1 for a timeout, a format or buffer change,
     * when not playing, or on exception. Every attempt updates the timeout counter.
     */
    public synchronized int drainoutputbuffer()
    {
        int ret = -1;
        try {
            if (!isPlaying){
                return ret;
            }

            if (isOutputEndSteam == 0 )
            {
                int outputBufferIndex = mCodec.dequeueOutputBuffer(minfo, mtimeoutUs);

                checkOutputError(outputBufferIndex);

                if (outputBufferIndex >= 0){
                    ByteBuffer outputBuffer = moutBuffers[outputBufferIndex];
                    mCodec.releaseOutputBuffer(outputBufferIndex, true);
                    if (isEndSent){
                        if (
                                minfo.flags !=0 && (minfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0){
                            //end
                            Log.e(TAG, "deocode end --- end of stream");
                            isOutputEndSteam = 1;
                            isPlaying = false;

                            return 2;
                        }else if (checkEnd(minfo.presentationTimeUs)){
                            Log.e(TAG, "deocode end --- end of stream");
                            isOutputEndSteam = 1;
                            isPlaying = false;
                            return 2;
                        }
                    }
                    return 0;
                }else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    Log.i(TAG, "dequeueOutputBuffer timed out!");
                }else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                    mediaformat = null;
                    mediaformat = mCodec.getOutputFormat();
                    Log.i(TAG,"width:" + mediaformat.getInteger("width"));
                    mdecwidth  = mediaformat.getInteger("width");
                    Log.i(TAG,"height:" + mediaformat.getInteger("height"));
                    mdecheight = mediaformat.getInteger("height");
                    Log.i(TAG,"color-format:" + mediaformat.getInteger("color-format"));
                    Log.i(TAG,"stride:" + mediaformat.getInteger("stride"));
                    Log.i(TAG,"slice-height:" + mediaformat.getInteger("slice-height"));
                    Log.i(TAG,"crop-left:" + mediaformat.getInteger("crop-left"));
                    Log.i(TAG,"crop-top:" + mediaformat.getInteger("crop-top"));
                    Log.i(TAG,"crop-right:" + mediaformat.getInteger("crop-right"));
                    Log.i(TAG,"crop-bottom:" + mediaformat.getInteger("crop-bottom"));

                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    moutBuffers = mCodec.getOutputBuffers();
                }


                if (minfo.flags!=0 && (minfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    //yuv end
                    Log.d(TAG, "deocode end --- end of stream");

                    isOutputEndSteam = 1;
                    isPlaying = false;

                    return 2;
                }

            }

        } catch (java.lang.Exception e) {

            Log.e(TAG,e.toString());

        }

        return ret;
    }

    /**
     * Drops every queued buffer and resets the first-render, timeout and timestamp state and
     * isEndSent, so the stream restarts cleanly after a seek. Returns 1, or 0 when not playing.
     */
    public int flush() {
        if (isPlaying){

            mCodec.flush();
            Log.e(TAG,"flush: video codec-buffer");
            isFirstRender = 0;
            outputErrorCount = 0;
            inputPTS.clear();
            isEndSent = false;

            return 1;
        }
        return 0;
    }

    public void setheight(int height) {
        this.mheight = height;
    }

    public void setwidth(int width) {
        this.mwidth = width;
    }

    /** H264 */
    private static int H264_FORMAT = 1;
    /** H265 */
    private static int HEVC_FORMAT = 0;

    /**
     * Does nothing unless testRecordFile is set; otherwise it appends the raw input bytes to a
     * fixed file, opening and closing it on every call.
     */
    private void toFile(byte[] btyes,final int offset, final int size,final long pts){
        if (!testRecordFile){
            return;
        }

        Log.e(TAG,"toFile: len="+size+"____pts="+pts);
        
        File file = new File("/sdcard/Android/data/com.example.viewer/2.h264");
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)){
            fileOutputStream.write(btyes,offset, size);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
