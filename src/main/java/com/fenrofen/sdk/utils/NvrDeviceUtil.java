/*
 * Expands one recorder device into a list of per-channel device entries. Each entry is a clone of
 * the input device that carries one channel's id, state and type from the device parameters.
 */
package com.fenrofen.sdk.utils;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.NvrNeutralChannel;

import java.util.ArrayList;
import java.util.List;

public class NvrDeviceUtil {

    /**
     * Returns null if either argument is null, and an empty list when the channel list is null or
     * empty.
     */
    public static List<CameraInfo> dealChannelData(CameraInfo cameraInfo, DeviceParams deviceParams) {
        if (cameraInfo == null || deviceParams == null) {
            return null;
        }
        List<CameraInfo> cameraInfoList = new ArrayList<>();
        List<NvrNeutralChannel> channels = deviceParams.nvrNeutralParams.getChannels();
        List<String> caps = deviceParams.nvrNeutralParams.getCaps();
        if (channels != null && channels.size() > 0) {
            // one copy of the device per channel
            for (NvrNeutralChannel channel : channels) {
                try {
                    cameraInfoList.add((CameraInfo) cameraInfo.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // Channel fields are copied only when caps is non-empty; otherwise the clones are
            // returned as plain copies. For example, two channels with ids 1 and 2 give two clones
            // whose nvrChannelId is 1 and 2.
            if (cameraInfoList.size() > 0 && caps.size() > 0) {
                for (int i = 0; i < channels.size(); i++) {
                    cameraInfoList.get(i).setNvrChannelId(channels.get(i).getId());
                    cameraInfoList.get(i).setNvrChannelStatus(channels.get(i).getState());
                    cameraInfoList.get(i).setNvrChannelType(channels.get(i).getType());
                    cameraInfoList.get(i).setDpc(cameraInfo.getDpc());
                }
            }
        }
        return cameraInfoList;
    }
}
