/*
 * Process-wide static settings that login fills from server data; FenrofenUser builds every
 * request URL from apiServer, and saving IoT info fills the access id and key.
 */
package com.fenrofen.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 的服务器与合作方配置，登录后由用户信息填入
 */
public class FenrofenSmartSdk {
    public static String apiServer = "";
    public static String logServer = "";
    public static String partnerId = "";
    public static String fenrofenPlatDomain = "";
    public static String fenrofenPlatOpenApiServer = "";
    public static String fenrofenPlatAccessId = "";
    public static String fenrofenPlatAccessKey = "";
    public static boolean isSupportFenrofenIot = false;
    // 账号所在区域的服务器：countryCode + 账号 → apiServer
    public static final Map<String, String> userServerUrls = new HashMap<>();

    public static void addUserServerUrl(String countryCode, String userAccount, String apiServer) {
        // The key is plain concatenation, e.g. "1" + "user01" gives "1user01", and a later call
        // for the same pair replaces the stored server.
        userServerUrls.put(countryCode + userAccount, apiServer);
    }
}
