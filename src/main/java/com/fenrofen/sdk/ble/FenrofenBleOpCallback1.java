/*
 * Base for internal write callbacks. Each instance takes a unique writeId, and on success or
 * failure it first calls onRemoveWrite with that id before forwarding to onSuccess1 or onFail1.
 * onSuccess passes a null transId.
 */
package com.fenrofen.sdk.ble;

import java.util.concurrent.atomic.AtomicLong;

abstract class FenrofenBleOpCallback1 implements FenrofenBleOpCallback {
    // 发送id计数
    private static final AtomicLong sWriteId = new AtomicLong(0);
    // 一次发送的id
    protected long writeId;

    {
        // The initializer runs before any constructor body, so writeId is set for every subclass.
        // The shared atomic counter keeps ids distinct across threads.
        writeId = sWriteId.getAndIncrement();
    }

    public FenrofenBleOpCallback1() {
    }

    @Override
    public void onFail(int status, String info) {
        onRemoveWrite(writeId);
        onFail1(status, info);
    }

    @Override
    public void onSuccess() {
        onRemoveWrite(writeId);
        onSuccess1(null);
    }

    public abstract void onRemoveWrite(long writeId);

    public abstract void onSuccess1(String transId);

    public abstract void onFail1(int status, String info);
}
