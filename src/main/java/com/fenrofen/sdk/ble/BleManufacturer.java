/*
 * Immutable pair of a manufacturer id and its raw payload, as built by the advertising parser. The
 * array is kept by reference, may be null, and toString prints it through Arrays.toString.
 */
package com.fenrofen.sdk.ble;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

class BleManufacturer {

    private final short id;

    private final byte[] data;

    public BleManufacturer(short id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    @Nullable
    public byte[] getData() {
        return data;
    }

    public short getId() {
        return id;
    }

    @NonNull
    @Override
    public String toString() {
        return "BleManufacturer{" +
                "id=" + id +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
