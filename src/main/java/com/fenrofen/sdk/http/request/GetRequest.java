/*
 * Builds a GET request whose collected parameters are appended to the URL as query parameters.
 */
package com.fenrofen.sdk.http.request;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * get请求，参数拼在 url 上
 */
public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, and that exception
        // surfaces from execute.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            // addQueryParameter encodes each key and value and keeps any query already in the URL.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new okhttp3.Request.Builder().url(urlBuilder.build()).get();
    }
}
