/*
 * Reports a format percent value only and has no failure method.
 */
package com.fenrofen.sdk.callback;

public interface ISDCardFormatPercentCallback {
    void onSuccess(int percent);
}
