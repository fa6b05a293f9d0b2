/*
 * Callback for requests or settings that on success returns a key string.
 */
package com.fenrofen.sdk.ble;

/**
 * 请求或设置数据回调
 */
public interface FenrofenBleRequestCallback extends FenrofenBleFailCallback {
    void onSuccess(String key);
}
