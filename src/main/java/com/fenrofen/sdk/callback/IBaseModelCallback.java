/*
 * Generic listener that gets a typed payload on success, or a code and message on failure.
 */
package com.fenrofen.sdk.callback;

public interface IBaseModelCallback<T> {
    void onSuccess(T data);

    void onFailed(int errorCode, String errorMsg);
}
