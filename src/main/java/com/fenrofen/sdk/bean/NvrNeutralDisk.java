/*
 * Serializable description of one NVR disk: used, free and total space kept as Strings, plus an
 * int name and an int state. The space values are not parsed here, so any arithmetic on them must
 * convert them first.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class NvrNeutralDisk implements Serializable {
    private String used;
    private String free;
    private String total;
    private int name;
    private int state;

    public String getFree() {
        return free;
    }

    public int getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getTotal() {
        return total;
    }

    public String getUsed() {
        return used;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setName(int name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUsed(String used) {
        this.used = used;
    }
}
