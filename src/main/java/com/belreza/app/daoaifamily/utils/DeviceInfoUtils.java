/*
 * Maps the phone's Build.MANUFACTURER to one of the DeviceManufacturer constants.
 */
package com.belreza.app.daoaifamily.utils;

import android.os.Build;

import com.belreza.app.daoaifamily.enums.DeviceManufacturer;

import java.util.Locale;

/**
 * 手机厂商识别（用于选择推送通道）
 */
public class DeviceInfoUtils {

    @DeviceManufacturer.DeviceManufacturerDefault
    public static int getDeviceManufacturer() {
        // Locale.ROOT keeps lowercasing independent of the user's language, so the cases below
        // match on any locale.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // Several manufacturer strings share one constant; anything not listed, including other
        // spellings, returns OTHER.
        switch (manufacturer) {
            case "huawei":
            case "honor":
                return DeviceManufacturer.HUAWEI;
            case "xiaomi":
                return DeviceManufacturer.XIAOMI;
            case "vivo":
                return DeviceManufacturer.VIVO;
            case "oppo":
            case "realme":
            case "oneplus":
                return DeviceManufacturer.OPPO;
            case "samsung":
                return DeviceManufacturer.SAMSUNG;
            default:
                return DeviceManufacturer.OTHER;
        }
    }
}
