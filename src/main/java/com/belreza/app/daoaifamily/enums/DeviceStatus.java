/*
 * Integer codes for a device's connection state. CONNECTING covers both an ongoing attempt and a
 * failed one. DeviceStatusDefault limits annotated ints to these four values at build time, and
 * the constructor accepts any int.
 */
package com.belreza.app.daoaifamily.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ClassName: DeviceStatus<br/>
 * Description:设备状态标识
 */

public class DeviceStatus {
    public final int value;

    public DeviceStatus(int value) {
        this.value = value;
    }

    /**
     * This annotation is kept only in source, so it gives no check while the app is running.
     */
    @IntDef({
            CONNECTING,
            ONLINE,
            OFFLINE,
            DORMANT,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceStatusDefault {
    }

    /**
     * 正在连接或者连接失败，即刷新中
     */
    public final static int CONNECTING = 0;
    /**
     * 在线
     */
    public final static int ONLINE = 1;
    /**
     * 离线
     */
    public final static int OFFLINE = 2;
    /**
     * 休眠
     */
    public final static int DORMANT = 3;
}
