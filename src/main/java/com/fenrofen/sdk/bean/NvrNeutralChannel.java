package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Serializable id, state and type triple with plain getters and setters, where each int stays 0
 * until it is set and no range is checked.
 */
public class NvrNeutralChannel implements Serializable {
    private int id;
    private int state;
    private int type;

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }
}
