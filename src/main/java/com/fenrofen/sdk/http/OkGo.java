/*
 * Holds one OkHttpClient, shared by every request, with equal connect, read and write timeouts. It
 * also creates GET and POST request builders bound to a URL. Those builders later run through
 * BaseRequest.execute, which enqueues them on this same client.
 */
package com.fenrofen.sdk.http;

import com.fenrofen.sdk.http.request.GetRequest;
import com.fenrofen.sdk.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口，所有请求共用一个 OkHttpClient
 */
public class OkGo {
    /**
     * 60000 ms is 60 seconds, and it is used for all three timeouts below.
     */
    private static final long DEFAULT_MILLISECONDS = 60000;

    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
            .build();

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * get请求
     */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /**
     * post请求
     */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
