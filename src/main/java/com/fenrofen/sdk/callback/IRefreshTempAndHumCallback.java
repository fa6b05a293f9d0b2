/*
 * Delivers temperature and humidity as ints and has no failure method.
 */
package com.fenrofen.sdk.callback;

public interface IRefreshTempAndHumCallback {
    void onSuccess(int temperature, int humidity);
}
