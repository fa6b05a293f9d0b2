/*
 * Write callback for requests that expect a later reply. A successful write does not complete the
 * request; instead it registers this callback under requestId through onWaitCallback and then
 * removes the write entry.
 */
package com.fenrofen.sdk.ble;

abstract class FenrofenBleRequestCallback1 extends FenrofenBleOpCallback1 {
    // 请求id
    long requestId;

    public FenrofenBleRequestCallback1(long requestId) {
        this.requestId = requestId;
    }

    @Override
    public final void onFail(int status, String info) {
        super.onFail(status, info);
    }

    @Override
    public final void onSuccess() {
        onWaitCallback(requestId, this);
        onRemoveWrite(writeId);
    }

    public abstract void onWaitCallback(long requestId, FenrofenBleRequestCallback1 callback);
}
