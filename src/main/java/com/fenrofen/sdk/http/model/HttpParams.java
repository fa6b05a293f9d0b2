/*
 * Ordered string parameter map that toString renders as key=value pairs joined by &.
 */
package com.fenrofen.sdk.http.model;

import java.util.LinkedHashMap;

/**
 * 请求参数，按放入顺序保存
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        // 与 OkGo 一致，空的 key/value 不放入
        if (key != null && value != null) {
            // A repeated key replaces the value but keeps its original position in the order.
            urlParamsMap.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (String key : urlParamsMap.keySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            // Neither keys nor values are URL-encoded here. For example, {a=1, b=x y} renders as
            // a=1&b=x y.
            result.append(key).append("=").append(urlParamsMap.get(key));
        }
        return result.toString();
    }
}
