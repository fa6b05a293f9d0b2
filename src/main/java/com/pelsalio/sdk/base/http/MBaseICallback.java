/*
 * Callback delivering a code, a message and typed data together.
 */
package com.pelsalio.sdk.base.http;

public interface MBaseICallback<T> {
    void onCallback(String code, String msg, T data);
}
