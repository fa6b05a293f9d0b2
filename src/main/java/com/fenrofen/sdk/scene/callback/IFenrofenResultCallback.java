/*
 * Generic result callback: onSuccess with a typed result, or onError with code and message.
 */
package com.fenrofen.sdk.scene.callback;

public interface IFenrofenResultCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode, String errorMsg);
}
