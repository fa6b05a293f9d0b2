/*
 * Builds the POST for this request from the inherited url and params: generateRequest sends the
 * JSON string set by upJson when there is one, and otherwise a form body built from the URL
 * parameter map, never both.
 */
package com.fenrofen.sdk.http.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * post请求，参数以表单提交，upJson 时提交 json
 */
public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json;charset=utf-8");
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        RequestBody body;
        // Any non-null json wins, so after upJson the form parameters are not sent, and
        // upJson(null) falls back to the form. An empty parameter map gives an empty form body.
        if (json != null) {
            body = RequestBody.create(MEDIA_TYPE_JSON, json);
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            body = formBuilder.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
