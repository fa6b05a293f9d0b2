/*
 * Holds one entry with string fields a, b and s and an int field q, each behind a plain getter and
 * setter; q reads 0 and the strings null until set.
 */
package com.fenrofen.sdk.bean;

public class DeviceWifiListBean {

    // Short field names match the keys of the device's Wi-Fi list data
    private String a;
    private String b;
    private int q;
    private String s;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public int getQ() {
        return q;
    }

    public String getS() {
        return s;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setQ(int q) {
        this.q = q;
    }

    public void setS(String s) {
        this.s = s;
    }
}
