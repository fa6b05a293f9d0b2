package com.dormelin.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Static native helpers only. They need the mrplayer library loaded below.
 */
public class FenrofenMediaUtil {

    /**
     * 检测录像密码
     *
     * @param path 录像路径
     * @param pwd  录像密码
     * @return 0: 密码正确
     */
    public static native int checkVideoPwd(@NonNull String path, @NonNull String pwd);

    /**
     * 解码 PVR 图片
     *
     * @param sourcePath PVR 图片地址
     */
    public static native int decodePic(@NonNull String targetPath, @NonNull String sourcePath, @Nullable byte[] pwd);

    static {
        // Other classes load the same library. A second loadLibrary of it in one process is
        // ignored.
        System.loadLibrary("mrplayer");
    }
}
