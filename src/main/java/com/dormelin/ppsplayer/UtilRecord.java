/*
 * Captures 8 kHz mono 16-bit PCM from the microphone on a background thread and passes it to an
 * OnRecordListener. For each read it reports a volume value, and it delivers the audio in frames
 * of 320 samples. startRecord stops and joins any earlier thread before starting a new one.
 * stopRecord only clears the volatile isRecording flag, which the loop checks between reads. The
 * AudioRecord field is created lazily inside the thread, and it is released and nulled when the
 * loop ends or startRecording fails, so the next run builds a fresh one.
 */
package com.dormelin.ppsplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class UtilRecord {
    private final int sampleRateInHz = 8000;
    private Thread thread;
    // 需要申请的音频缓冲区的大小
    private int bufferSizeInBytes = 0;
    private AudioRecord audioRecord;
    public volatile boolean isRecording;// 记录状态标识
    private OnRecordListener onRecordListener;
    /**
     * Frame length in samples, not bytes: 320 16-bit samples at 8000 Hz is 40 ms of audio.
     */
    private final int sendLEN = 320;
    //采用PCM_16BIT的音频编码，确保所有Android支持
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;

    public UtilRecord() {
        // 获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
    }

    /**
     * 录音线程: 从麦克风读取 PCM 数据, 按 320 个采样为一帧回调给监听器
     */
    private Runnable recordRunable = new Runnable() {
        @SuppressWarnings("ResultOfMethodCallIgnored")
        @Override
        public void run() {
            try {
                if (audioRecord == null) {
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
                }

                // 开始录音
                try {
                    audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    Log.e("UtilRecord", "找不到麦克风");
                    // Releasing and nulling here makes the next run build a new AudioRecord
                    // instead of retrying the one that failed to start.
                    audioRecord.release();
                    audioRecord = null;
                    return;
                } catch (Exception e) {
                    Log.e("UtilRecord", "startRecording 错误");
                    audioRecord.release();
                    audioRecord = null;
                    return;
                }
                short[] sounds = new short[sendLEN];
                int bufferReadResult = 0;
                int pos = 0;
                // The loop exits only after the read in progress returns, because stopRecord just
                // clears the flag.
                while (isRecording) {//录音中
                    // 读取数据，返回读取的short个数
                    short[] s = new short[sendLEN];
                    bufferReadResult = audioRecord.read(s, 0, sendLEN);
                    if (AudioRecord.ERROR_INVALID_OPERATION == bufferReadResult) {
                        return;
                    }
                    // 以相邻采样差值的最大值（减去 127）作为音量
                    int maxDiff = 0;
                    for (int j = 0; j < sendLEN - 1; ++j) {
                        // Example: neighbouring samples 100 and 400 give 300 - 127 = 173. Because
                        // maxDiff starts at 0, a frame whose differences all stay at or below 127
                        // reports a volume of 0.
                        int diff = Math.abs(s[j] - s[j + 1]) - 127;
                        if (diff > maxDiff) {
                            maxDiff = diff;
                        }
                    }
                    if (onRecordListener != null) {
                        onRecordListener.volume(maxDiff);
                    }
                    if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult && onRecordListener != null) {
                        if (bufferReadResult == sendLEN) {
                            onRecordListener.sound(s, bufferReadResult);
                            continue;
                        } else {
                            // 不足一帧时先缓存，凑满 320 个采样再回调
                            int num = 0;
                            while (bufferReadResult - num > 0) {
                                // Copies only what fits in the rest of the pending frame. Example:
                                // a 200-sample read fills pos to 200. A second 200-sample read
                                // copies 120, emits a frame and resets pos to 0, then copies the
                                // remaining 80, so pos ends at 80.
                                int mink = Math.min(sendLEN - pos, bufferReadResult - num);
                                System.arraycopy(s, num, sounds, pos, mink);
                                pos += mink;
                                num += mink;
                                if (sendLEN == pos) {
                                    Log.e("debug-voice", "不够320:" + bufferReadResult + ",320");
                                    // The same sounds array is reused for every buffered frame, so
                                    // the listener must consume or copy it before the next frame
                                    // fills it.
                                    onRecordListener.sound(sounds, 320);
                                    pos = 0;
                                }
                            }
                        }
                    }
                }
                // Reached once isRecording goes false. Stopping, releasing and clearing the field
                // let the next run create a new AudioRecord.
                audioRecord.stop();
                audioRecord.release();// 释放资源
                audioRecord = null;
            } catch (Exception ignored) {
            }
        }
    };

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    public void startRecord() {
        // Clears the flag and waits for the old thread, so it has finished with the shared
        // AudioRecord field before a new thread starts. If the join is interrupted, the interrupt
        // status is restored and the new thread starts anyway.
        if (null != thread) {
            isRecording = false;
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        isRecording = true;
        thread = new Thread(recordRunable);
        thread.setName("VoiceRecord");
        thread.start();
    }

    public void stopRecord() {
        isRecording = false;
    }

    public interface OnRecordListener {
        void showWarning();

        void sound(short[] sound, int length);

        void error(String msg);

        void volume(int volume);
    }
}
