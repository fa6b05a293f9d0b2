/*
 * Serializable holder for three integer voice bell settings, each exposed through a plain getter
 * and setter with no validation, so any int, including zero or a negative value, is stored exactly
 * as given.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class VoiceBellParams implements Serializable {

    int enterMessageTime;
    int maxMessageTime;
    int sleetDelay;

    public int getEnterMessageTime() {
        return enterMessageTime;
    }

    public int getMaxMessageTime() {
        return maxMessageTime;
    }

    public int getSleetDelay() {
        return sleetDelay;
    }

    public void setEnterMessageTime(int enterMessageTime) {
        this.enterMessageTime = enterMessageTime;
    }

    public void setMaxMessageTime(int maxMessageTime) {
        this.maxMessageTime = maxMessageTime;
    }

    public void setSleetDelay(int sleetDelay) {
        this.sleetDelay = sleetDelay;
    }
}
