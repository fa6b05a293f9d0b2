/*
 * Integer codes that identify a phone manufacturer, with OTHER (0) as the fallback.
 * DeviceManufacturerDefault lets lint and the IDE limit annotated ints to these six values. value
 * wraps one code, and the constructor does not check it.
 */
package com.belreza.app.daoaifamily.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ClassName: DeviceManufacturer<br/>
 * Description:设备厂商标识
 */

public class DeviceManufacturer {
    public final int value;

    public DeviceManufacturer(int value) {
        this.value = value;
    }

    /**
     * With SOURCE retention the check exists only at build time, and nothing of the annotation
     * reaches runtime.
     */
    @IntDef({
            OTHER,
            HUAWEI,
            XIAOMI,
            VIVO,
            OPPO,
            SAMSUNG,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceManufacturerDefault {
    }

    /**
     * 其他
     */
    public static final int OTHER = 0;
    /**
     * 华为
     */
    public static final int HUAWEI = 1;
    /**
     * 小米
     */
    public static final int XIAOMI = 2;
    /**
     * Vivo
     */
    public static final int VIVO = 3;
    /**
     * OPPO
     */
    public static final int OPPO = 4;
    /**
     * 三星
     */
    public static final int SAMSUNG = 5;
}
