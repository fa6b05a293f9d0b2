/*
 * Serializable record for one NVR: its id, whether it is already added, whether it is online, and
 * a connectable value held as an int code rather than a boolean.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class NvrConnectableInfo implements Serializable {
    private String NvrId;
    private boolean isAdded;
    private int connectable;
    private boolean online;

    public int getConnectable() {
        return connectable;
    }

    public String getNvrId() {
        return NvrId;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public boolean isOnline() {
        return online;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setConnectable(int connectable) {
        this.connectable = connectable;
    }

    /**
     * The field is spelled NvrId with a capital N, so the setter can assign it without this., as
     * the parameter nvrId does not shadow it.
     */
    public void setNvrId(String nvrId) {
        NvrId = nvrId;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
