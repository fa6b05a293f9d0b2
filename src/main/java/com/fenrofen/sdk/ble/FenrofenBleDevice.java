/*
 * Value object describing a discovered BLE device by its advertised name, MAC and serial number.
 * It is Serializable so it can be passed where serialization is needed, and equality and hashing
 * use all three fields together.
 */
package com.fenrofen.sdk.ble;

import java.io.Serializable;
import java.util.Objects;

public class FenrofenBleDevice implements Serializable {
    private String sn;
    // 设备蓝牙名称
    private String name;
    // 设备mac
    private String mac;

    public FenrofenBleDevice(String name, String mac, String sn) {
        this.name = name;
        this.mac = mac;
        this.sn = sn;
    }

    /**
     * Compares sn, name and mac with Objects.equals, so a null field matches only null. Because
     * getClass is compared, an instance of a subclass never equals an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FenrofenBleDevice that = (FenrofenBleDevice) o;
        return Objects.equals(sn, that.sn)
                && Objects.equals(name, that.name)
                && Objects.equals(mac, that.mac);
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sn, name, mac);
    }

    @Override
    public String toString() {
        return "FenrofenBleDevice{" +
                "sn='" + sn + '\'' +
                ", name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }
}
