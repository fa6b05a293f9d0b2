/*
 * Switches on a camera's motion, PIR, sound, cry and human detection and sets its RGB light, each
 * through one call on the FenrofenUser singleton. Every call passes an anonymous callback whose
 * success and failure branches are empty, so results are dropped. initBasicConfig issues the six
 * calls in a fixed order without checking any outcome.
 */
package com.belreza.app.daoaifamily.handle;

import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * 摄像头设备配置处理器
 * 处理设备灯光、移动侦测、人体侦测等参数的配置
 */
public class CameraDeviceConfigHandler {

    /**
     * 配置人体侦测
     */
    public final void configureHumanDetection() {
        // 开启人体侦测
        FenrofenUser.getInstance().setHumanDetection(1, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                // 配置成功
            }

            // onFailed gets an int and a String from the SDK; both are ignored, so a rejected
            // setting is neither logged nor retried.
            @Override
            public void onFailed(int i, String s) {
                // 配置失败
            }
        });
    }

    /**
     * 配置哭声检测
     */
    public final void configureCryDetection() {
        // 开启哭声检测
        FenrofenUser.getInstance().setCryDetection(1, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                // 配置成功
            }

            @Override
            public void onFailed(int i, String s) {
                // 配置失败
            }
        });
    }

    /**
     * 配置声音检测
     */
    public final void configureSoundDetection() {
        // 开启声音检测
        FenrofenUser.getInstance().setSoundDetection(1, 0, new ISetDeviceParamsCallback() {
            // Like motion and PIR detection, sound detection takes a second int, passed as 0,
            // after the enable flag 1; both go to the SDK unchanged.
            @Override
            public void onSuccess() {
                // 配置成功
            }

            @Override
            public void onFailed(int i, String s) {
                // 配置失败
            }
        });
    }

    /**
     * 配置移动侦测
     */
    public final void configureMotionDetection() {
        // 开启移动侦测
        FenrofenUser.getInstance().setMotionDetection(1, 0, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                // 配置成功
            }

            @Override
            public void onFailed(int i, String s) {
                // 配置失败
            }
        });
    }

    /**
     * 配置PIR（人体红外）检测
     */
    public final void configurePirDetection() {
        // 开启PIR人体红外
        FenrofenUser.getInstance().setPirDetection(1, 0, new ISetDeviceParamsCallback() {
            @Override
            public void onSuccess() {
                // 配置成功
            }

            @Override
            public void onFailed(int i, String s) {
                // 配置失败
            }
        });
    }

    /**
     * 配置RGB灯光
     */
    public final void configureRgbLight() {
        // 设置RGB灯光颜色红色
        FenrofenUser.getInstance().setRgbLightMode(0, "[255,0,0]", new ISetDeviceParamsCallback() {
            // The colour travels as bracketed, comma-separated text with mode 0; here red is 255
            // and green and blue are 0.
            @Override
            public void onSuccess() {
                // 配置成功
            }

            @Override
            public void onFailed(int i, String s) {
                // 配置失败
            }
        });
    }

    /**
     * 初始化基本配置
     */
    public void initBasicConfig() {
        // 依次配置各项功能
        configureRgbLight();
        // A failed light setting does not stop this call, since no callback result is checked
        // before the next request.
        configureMotionDetection();
        configurePirDetection();
        configureSoundDetection();
        configureCryDetection();
        // Human detection is requested last, after the five other settings have been issued.
        configureHumanDetection();
    }
}
