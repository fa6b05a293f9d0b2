/*
 * Writes strings into the single SharedPreferences file named by SP_NAME through SPUtils, so all
 * callers share one key space.
 */
package com.fenrofen.sdk.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * 本地键值存储（SharedPreferences）
 */
public class MMKVUtil {
    private static final String SP_NAME = "fenrofen_mmkv";

    // 云存储/AI 服务优惠提示，key 后接 userID
    public static final String CLOUD_SERVER_HINT = "cloud_server_hint_";
    public static final String CLOUD_AI_HINT = "cloud_ai_hint_";

    public static void setData(String key, String value) {
        SPUtils.getInstance(SP_NAME).put(key, value);
    }
}
