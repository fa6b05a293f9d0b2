/*
 * Callback that receives a status map from string keys to integer values.
 */
package com.dormelin.ppsplayer;

import java.util.Map;

public interface FenrofenIotDeviceStatusListener {
    void onFenrofenIotDeviceStatusListener(Map<String, Integer> status);
}
