/*
 * Reports a single percent value only and has no failure method.
 */
package com.fenrofen.sdk.callback;

public interface IDeviceUpgradePercentCallback {
    void onSuccess(int percent);
}
