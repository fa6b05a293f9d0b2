/*
 * Adds an HTTP Basic Authorization header, encoded once at construction, to every request passing
 * through an OkHttp client.
 */
package com.pelsalio.sdk.base.http.interceptor;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为每个请求加上 HTTP Basic 认证头
 */
public class MBasicAuthInterceptor implements Interceptor {
    private final String credentials;

    public MBasicAuthInterceptor(String user, String password) {
        this.credentials = Credentials.basic(user, password);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Authorization value the request already carries instead of adding
        // a second one.
        Request request = chain.request().newBuilder().header("Authorization", credentials).build();
        return chain.proceed(request);
    }
}
