/*
 * Application entry point that, when the process starts, sets up the manufacturer-specific push
 * channel and then the Fenrofen SDK with a MyMessageHandler bound to this application. onCreate
 * first calls initPushByManufacturer, which compares DeviceInfoUtils.getDeviceManufacturer against
 * the DeviceManufacturer constants and starts either OPPO (Heytap) or vivo push. Devices from
 * other manufacturers get no vendor push setup. The static isLogin flag is process-wide state that
 * any class in the app can read or change.
 */
package com.belreza.app.daoaifamily;

import android.app.Application;

import com.belreza.app.daoaifamily.enums.DeviceManufacturer;
import com.belreza.app.daoaifamily.handle.MyMessageHandler;
import com.belreza.app.daoaifamily.utils.DeviceInfoUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.fenrofen.sdk.FenrofenSdk;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.util.VivoPushException;

public class BelreZaApplication extends Application {

    public static String LOG_TAG = "BelreZa";
    // 是否登录
    public static boolean isLogin = false;


    public final void initFenrofenSdk() {
        FenrofenSdk.init(this, new MyMessageHandler(this));
    }

    /**
     * 初始化OPPO推送
     */
    public final void initHeytapPush() {
        HeytapPushManager.init(this, false);
    }

    /**
     * 根据设备推送类型进行推送初始化
     */
    public final void initPushByManufacturer() {
        // getDeviceManufacturer may be called twice here, and any value other than OPPO or VIVO
        // falls through with no push initialization at all.
        if (DeviceManufacturer.OPPO == DeviceInfoUtils.getDeviceManufacturer()) {
            // 初始化OPPO推送
            initHeytapPush();
        } else if (DeviceManufacturer.VIVO == DeviceInfoUtils.getDeviceManufacturer()) {
            // 初始化vivo推送
            initVivoPush();
        }
    }

    /**
     * 初始化vivo推送
     */
    public final void initVivoPush() {
        try {
            PushConfig config = new PushConfig.Builder()
                    .agreePrivacyStatement(true)
                    .build();
            // A VivoPushException is only printed, and execution still goes on to turnOnPush
            // whether or not initialize succeeded.
            PushClient.getInstance(this).initialize(config);
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        // The state code given to onStateChanged is ignored, so the outcome of turning push on is
        // never checked.
        PushClient.getInstance(this).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {

            }
        });
    }

    @Override
    public void onCreate() {
        // Push is initialized before the Fenrofen SDK, and both receive this application as their
        // context.
        super.onCreate();
        // 初始化推送
        initPushByManufacturer();
        // 初始化美睿云SDK
        initFenrofenSdk();
    }
}
