/*
 * Reads and writes the app's settings in the private "BELREZA_CONFIG" SharedPreferences file, one
 * key per setting, with each getter paired to a save method that writes the same key. A getter
 * returns its default until the matching save call has stored a value, so a fresh install sees
 * only defaults.
 */
package com.belreza.app.daoaifamily.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.belreza.app.daoaifamily.enums.Language;

/**
 * 应用配置
 */
public class ConfigPreferences {
    private static final String KEY_HARDWARE_ACCELERATION = "enable_hardware_acceleration";
    private static final String KEY_SMALL_WINDOW_PLAYER = "enable_small_window_player";
    private static final String KEY_RECEIVE_MESSAGE_SHOW_NOTIFY = "receive_message_show_notify";
    private static final String KEY_SHOW_AGREE_PROTOCOL_DIALOG = "show_agree_protocol_dialog";
    private static final String KEY_MANUAL_LOGIN_TIME = "manual_login_time";
    private static final String KEY_DEVICE_SOUND = "device_sound";
    private static final String KEY_LANGUAGE = "language";

    /**
     * Opened once in the constructor; every getter and save method in this class works on this
     * same file.
     */
    private SharedPreferences mSharedPreferences;

    public ConfigPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences("BELREZA_CONFIG", Context.MODE_PRIVATE);
    }

    // 硬件加速，默认开启
    public boolean enableHardwareAcceleration() {
        return mSharedPreferences.getBoolean(KEY_HARDWARE_ACCELERATION, true);
    }

    public void saveEnableHardwareAcceleration(boolean enable) {
        // commit() writes synchronously on the calling thread and its success result is discarded;
        // every save method here follows the same pattern.
        mSharedPreferences.edit().putBoolean(KEY_HARDWARE_ACCELERATION, enable).commit();
    }

    // 小窗播放，默认关闭
    public boolean enableSmallWindowPlayer() {
        return mSharedPreferences.getBoolean(KEY_SMALL_WINDOW_PLAYER, false);
    }

    public void saveEnableSmallWindowPlayer(boolean enable) {
        mSharedPreferences.edit().putBoolean(KEY_SMALL_WINDOW_PLAYER, enable).commit();
    }

    // 收到消息时显示通知，默认开启
    public boolean isReceiveMessageShowNotify() {
        return mSharedPreferences.getBoolean(KEY_RECEIVE_MESSAGE_SHOW_NOTIFY, true);
    }

    public void saveReceiveMessageShowNotify(boolean show) {
        mSharedPreferences.edit().putBoolean(KEY_RECEIVE_MESSAGE_SHOW_NOTIFY, show).commit();
    }

    // 首次启动显示隐私协议弹窗
    public boolean isShowAgreeProtocolDialog() {
        return mSharedPreferences.getBoolean(KEY_SHOW_AGREE_PROTOCOL_DIALOG, true);
    }

    public void saveShowAgreeProtocolDialog(boolean show) {
        mSharedPreferences.edit().putBoolean(KEY_SHOW_AGREE_PROTOCOL_DIALOG, show).commit();
    }

    // 最近一次手动登录时间（毫秒），未登录为0
    public long getManualLoginTime() {
        return mSharedPreferences.getLong(KEY_MANUAL_LOGIN_TIME, 0L);
    }

    public void saveManualLoginTime(long time) {
        mSharedPreferences.edit().putLong(KEY_MANUAL_LOGIN_TIME, time).commit();
    }

    // 设备声音开关，默认开启
    public boolean getDeviceSound() {
        return mSharedPreferences.getBoolean(KEY_DEVICE_SOUND, true);
    }

    public void saveDeviceSound(boolean open) {
        mSharedPreferences.edit().putBoolean(KEY_DEVICE_SOUND, open).commit();
    }

    // App语言，默认跟随系统
    public String getLanguage() {
        // Falls back to Language.SYSTEM when nothing is saved; a stored string is returned as is,
        // with no check against the allowed values.
        return mSharedPreferences.getString(KEY_LANGUAGE, Language.SYSTEM);
    }

    /**
     * The annotation limits callers at lint time to the Language constants; the method itself
     * writes whatever string it is given.
     */
    public void saveLanguage(@Language.LanguageDefault String language) {
        mSharedPreferences.edit().putString(KEY_LANGUAGE, language).commit();
    }
}
