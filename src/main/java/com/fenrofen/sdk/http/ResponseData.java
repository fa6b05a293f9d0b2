/*
 * Wraps one HTTP result as the raw body, the parsed JSON, a result code and an error message. All
 * of these are worked out once in the constructor. A body that fails to parse as JSON gives an
 * empty BaseJSONObject instead of an exception.
 */
package com.fenrofen.sdk.http;

import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

/**
 * 一次请求的返回数据
 */
public class ResponseData {
    private final String url;
    private final String result;
    private final BaseJSONObject jsonResult;
    private final int resultCode;
    private final String errorMessage;

    /**
     * @param httpCode http 状态码，没有应答时为 0
     * @param body     返回内容
     * @param message  异常信息或 http 信息
     */
    ResponseData(String url, int httpCode, String body, String message) {
        this.url = url;
        // A null body becomes "", so getResult never returns null.
        this.result = body == null ? "" : body;
        BaseJSONObject json;
        boolean parsed;
        try {
            json = new BaseJSONObject(result);
            parsed = true;
        } catch (JSONException e) {
            json = new BaseJSONObject();
            parsed = false;
        }
        this.jsonResult = json;
        // resultCode wins over errid when both are present. For example, {"errid":5} gives 5, a
        // 200 reply with {} gives 1001, and an httpCode of 0 with no such keys gives 0.
        if (json.has("resultCode")) {
            resultCode = json.optInt("resultCode");
        } else if (json.has("errid")) {
            resultCode = json.optInt("errid");
        } else if (httpCode >= 200 && httpCode < 300 && parsed) {
            resultCode = 1001;
        } else {
            resultCode = 0;
        }
        // The JSON errorMessage comes first, then reason, and only when both are absent is the
        // passed HTTP or exception message used.
        if (json.has("errorMessage")) {
            errorMessage = json.optString("errorMessage");
        } else if (json.has("reason")) {
            errorMessage = json.optString("reason");
        } else {
            errorMessage = message;
        }
    }

    public String getUrl() {
        return url;
    }

    public String getResult() {
        return result;
    }

    public BaseJSONObject getJsonResult() {
        return jsonResult;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
