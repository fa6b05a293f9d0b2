/*
 * Holds an int enable flag and a String t, with a toString that prints both and quotes t, so
 * enable 1 and t "x" print as PatrolBean{enable=1, t='x'}.
 */
package com.fenrofen.sdk.bean;

public class PatrolBean {

    private int enable;
    private String t;

    public int getEnable() {
        return enable;
    }

    public String getT() {
        return t;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setT(String t) {
        this.t = t;
    }

    @Override
    public String toString() {
        return "PatrolBean{" +
                "enable=" + enable +
                ", t='" + t + '\'' +
                '}';
    }
}
