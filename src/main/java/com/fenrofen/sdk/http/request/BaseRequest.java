/*
 * Common base for request builders, whose fluent setters collect parameters, headers and a tag and
 * return the subclass type R. execute asks the subclass for a builder through generateRequest,
 * applies the headers and the tag, and enqueues the call on the shared OkGo client. The parameters
 * are read only inside generateRequest, so each subclass decides where they go.
 */
package com.fenrofen.sdk.http.request;

import com.fenrofen.sdk.http.OkGo;
import com.fenrofen.sdk.http.StringCallback;
import com.fenrofen.sdk.http.model.HttpParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求的公共部分：参数、请求头、tag 和执行
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<T, R extends BaseRequest> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Goes through HttpParams.put, so entries with a null key or a null value are
                // dropped.
                this.params.put(entry.getKey(), entry.getValue());
            }
        }
        return (R) this;
    }

    public R params(HttpParams params) {
        if (params != null) {
            // Copies the map directly, past put's null filter, and later keys overwrite earlier
            // ones.
            this.params.urlParamsMap.putAll(params.urlParamsMap);
        }
        return (R) this;
    }

    public R headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * 异步执行请求，结果交给 callback
     */
    public void execute(StringCallback callback) {
        okhttp3.Request.Builder builder = generateRequest();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces any header of the same name that generateRequest already set.
            builder.header(entry.getKey(), entry.getValue());
        }
        builder.tag(tag);
        // enqueue returns at once, and the outcome reaches the callback later on an OkHttp thread.
        OkGo.getOkHttpClient().newCall(builder.build()).enqueue(callback);
    }

    protected abstract okhttp3.Request.Builder generateRequest();
}
