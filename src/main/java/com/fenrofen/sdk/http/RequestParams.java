/*
 * Collects API parameters as strings and produces a signed copy that carries a timestamp and an
 * MD5 sign. The string that gets signed joins the keys in sorted order and then appends the
 * current user's token as the key part.
 */
package com.fenrofen.sdk.http;

import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.utils.Md5;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * App 接口参数，getSignatureParams 时加上 timestamp 和 sign
 */
public class RequestParams {
    private final LinkedHashMap<String, String> params;

    public RequestParams(int capacity) {
        params = new LinkedHashMap<>(capacity);
    }

    /**
     * String.valueOf turns a null value into the text "null". A repeated key overwrites the old
     * value but keeps its first position.
     */
    public void put(String key, Object value) {
        params.put(key, String.valueOf(value));
    }

    /**
     * sign = md5(按 key 排序的 k=v&k=v... + "&key=" + userToken)
     */
    public Map<String, String> getSignatureParams() {
        // Works on a copy, so the stored params stay unsigned and each call gets a fresh
        // timestamp.
        Map<String, String> signatureParams = new LinkedHashMap<>(params);
        signatureParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts the keys in natural String order. For example, {b=2, a=1, timestamp=T} is
        // signed as a=1&b=2&timestamp=T&key=<token>.
        for (Map.Entry<String, String> entry : new TreeMap<>(signatureParams).entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // When there is no user or no token, the key part is empty, which leaves a trailing
        // "&key=".
        String userToken = userInfo == null || userInfo.getUserToken() == null ? "" : userInfo.getUserToken();
        builder.append("&key=").append(userToken);
        signatureParams.put("sign", Md5.getInstance().encrypt(builder.toString()));
        return signatureParams;
    }
}
