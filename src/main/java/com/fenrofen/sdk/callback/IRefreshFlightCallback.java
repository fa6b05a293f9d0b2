/*
 * Delivers a light status int on success and has no failure method.
 */
package com.fenrofen.sdk.callback;

public interface IRefreshFlightCallback {
    void onSuccess(int lightStatus);
}
