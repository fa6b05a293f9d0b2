/*
 * Passes a username and password straight to MBasicAuthInterceptor and adds no state or behaviour
 * of its own.
 */
package com.belreza.app.daoaifamily.http.interceptor;

import com.pelsalio.sdk.base.http.interceptor.MBasicAuthInterceptor;

/**
 * App 服务器的 Basic 认证
 */
public class AuthInterceptor extends MBasicAuthInterceptor {

    public AuthInterceptor(String username, String password) {
        super(username, password);
    }
}
