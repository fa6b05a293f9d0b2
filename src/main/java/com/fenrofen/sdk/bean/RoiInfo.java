/*
 * Describes a region with an int enable flag, int width and height, and a bitmap held as a String;
 * the class is Serializable, and toString prints all four fields.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class RoiInfo implements Serializable{

    private int enable;
    private int width;
    private int height;
    private String bitmap;

    public String getBitmap() {
        return bitmap;
    }

    public int getEnable() {
        return enable;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // The bitmap string is printed in full between quotes, so a long bitmap makes the whole
        // output just as long.
        return "RoiInfo{" +
                "enable=" + enable +
                ", width=" + width +
                ", height=" + height +
                ", bitmap='" + bitmap + '\'' +
                '}';
    }
}
