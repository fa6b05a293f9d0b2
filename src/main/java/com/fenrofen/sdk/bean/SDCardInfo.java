/*
 * Reports an SD card's int sdStatus and its total and remaining capacity as Strings; because the
 * capacities are text, any arithmetic on them, such as working out used space, requires the caller
 * to parse them first.
 */
package com.fenrofen.sdk.bean;

public class SDCardInfo {

    private int sdStatus;
    private String sdCapacity;
    private String sdRemainingCapacity;

    public String getSdCapacity() {
        return sdCapacity;
    }

    public String getSdRemainingCapacity() {
        return sdRemainingCapacity;
    }

    public int getSdStatus() {
        return sdStatus;
    }

    public void setSdCapacity(String sdCapacity) {
        this.sdCapacity = sdCapacity;
    }

    public void setSdRemainingCapacity(String sdRemainingCapacity) {
        this.sdRemainingCapacity = sdRemainingCapacity;
    }

    public void setSdStatus(int sdStatus) {
        this.sdStatus = sdStatus;
    }
}
