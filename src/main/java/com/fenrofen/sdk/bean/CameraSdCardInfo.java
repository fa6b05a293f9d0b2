/*
 * Plain Serializable holder of storage-card state: six int fields with matching getters and
 * setters and no logic of its own.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class CameraSdCardInfo implements Serializable {
    /**
     * Field names keep their underscores, so the accessors are getFree_space and getTotal_space.
     * Renaming a field changes its Java-serialized form. Being ints, the space values top out at
     * 2147483647 in whatever unit is stored.
     */
    private int free_space;
    private int index;
    private int rw;
    private int status;
    private int total_space;
    private int type;

    public int getFree_space() {
        return free_space;
    }

    public int getIndex() {
        return index;
    }

    public int getRw() {
        return rw;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal_space() {
        return total_space;
    }

    public int getType() {
        return type;
    }

    public void setFree_space(int free_space) {
        this.free_space = free_space;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRw(int rw) {
        this.rw = rw;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_space(int total_space) {
        this.total_space = total_space;
    }

    public void setType(int type) {
        this.type = type;
    }
}
