/*
 * Classifies a CameraInfo: low power by its bat or wkp flags, channel by a positive NVR channel
 * id, and NVR or base by a serial match against the NVR list in SdkCacheUtil. A null cameraInfo is
 * false in all three tests.
 */
package com.fenrofen.sdk.utils;

import com.fenrofen.sdk.bean.CameraInfo;

/**
 * 设备类型判断
 */
public class FenrofenDeviceUtil {

    /**
     * 低功耗设备：电池供电（bat）或需要远程唤醒（wkp）
     */
    public static boolean isLowPowerDevice(CameraInfo cameraInfo) {
        // Either flag above zero is enough; both at 0 gives false.
        return cameraInfo != null && (cameraInfo.getBat() > 0 || cameraInfo.getWkp() > 0);
    }

    /**
     * NVR/基站本身：在 NVR 列表里且不是其中的某个通道
     */
    public static boolean isNvrOrBase(CameraInfo cameraInfo) {
        // Channels are excluded first, so a channel sharing the NVR's serial still returns false.
        // Example: channel id 2 returns false without scanning the list.
        if (cameraInfo == null || cameraInfo.getNvrChannelId() > 0) {
            return false;
        }
        for (CameraInfo nvr : SdkCacheUtil.getInstance().getNvrList()) {
            // List entries with a null serial are skipped, and a cameraInfo with a null serial
            // never matches because equals(null) is false.
            if (nvr.getSnNum() != null && nvr.getSnNum().equals(cameraInfo.getSnNum())) {
                return true;
            }
        }
        return false;
    }

    /**
     * NVR/基站下的通道（NvrDeviceUtil.dealChannelData 拆出的通道有通道号）
     */
    public static boolean isNvrOrBaseChannel(CameraInfo cameraInfo) {
        return cameraInfo != null && cameraInfo.getNvrChannelId() > 0;
    }
}
