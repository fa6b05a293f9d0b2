/*
 * Holds in-memory caches for the whole process behind one eagerly created instance: a device list,
 * device status keyed by formatted serial, a recorder list and a recorder QR code key. Nothing is
 * synchronized, so callers share these fields without locking.
 */
package com.fenrofen.sdk.utils;

import android.text.TextUtils;

import com.fenrofen.sdk.bean.CameraInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class SdkCacheUtil {
    private static final SdkCacheUtil instance = new SdkCacheUtil();

    private List<CameraInfo> myDevices = new ArrayList<>();

    private Map<String, Integer> statusMap = new HashMap<>();

    @Getter
    @Setter
    private List<CameraInfo> nvrList = new ArrayList<>();

    @Getter
    private String nvrQrcodeKey = "";

    public static SdkCacheUtil getInstance() {
        return instance;
    }

    /**
     * Formats the serial with SdkUtils.formatSn before lookup, so map keys must be formatted the
     * same way. An unknown serial gives 0.
     */
    public Integer getDeviceStatus(String sn) {
        if (statusMap.containsKey(SdkUtils.formatSn(sn))) {
            return statusMap.get(SdkUtils.formatSn(sn));
        } else {
            return 0;
        }
    }

    public List<CameraInfo> getMyDevices() {
        return myDevices;
    }

    public void setMyDevices(List<CameraInfo> myDevices) {
        if (myDevices == null || myDevices.isEmpty()) {
            this.myDevices = Collections.emptyList();
        } else {
            // Non-empty input is copied, so later changes to the caller's list do not reach the
            // cache.
            this.myDevices = new ArrayList<>(myDevices);
        }

    }

    public void setNvrQrcodeKey(String qrcodeKey) {
        // A null or empty key is ignored, and the previous key is kept.
        if (!TextUtils.isEmpty(qrcodeKey)) {
            this.nvrQrcodeKey = qrcodeKey;
        }
    }

    public void setStatusMap(Map<String, Integer> statusMap) {
        this.statusMap = statusMap;
    }
}
