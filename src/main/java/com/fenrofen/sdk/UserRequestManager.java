/*
 * Hands out one eagerly created shared instance whose getMqttIotInfo just forwards to the
 * FenrofenUser singleton, keeping no state of its own.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.MqttIotInfo;

/**
 * 账号相关的云端凭证（IoT 连接信息）
 */
public class UserRequestManager {
    private static final UserRequestManager instance = new UserRequestManager();

    public static UserRequestManager getInstance() {
        return instance;
    }

    public MqttIotInfo getMqttIotInfo() {
        return FenrofenUser.getInstance().getMqttIotInfo();
    }
}
