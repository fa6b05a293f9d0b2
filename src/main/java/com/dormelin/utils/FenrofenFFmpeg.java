package com.dormelin.utils;

/**
 * 执行 ffmpeg/ffprobe 命令
 */
public class FenrofenFFmpeg {

    /**
     * 执行 ffmpeg 命令
     *
     * @param cmds 命令
     */
    public static native int ffmpegCmd(int numChannels, String[] cmds);

    /**
     * 执行 ffprobe 命令
     *
     * @param cmds 命令
     */
    public static native int ffprobeCmd(int numChannels, String[] cmds);

    /**
     *
     * @return tad1 地址
     */
    public static native long getPthreadt();

    /**
     *
     * @param tadAddress 要杀死的线程地址
     * @return 非0 杀死线程失败
     */
    public static native int sendSignalInterrupt(long tadAddress);


    static {
        // Not caught here: a missing library fails class initialization, and later use of the
        // class throws NoClassDefFoundError.
        System.loadLibrary("mrplayer");
    }
}
