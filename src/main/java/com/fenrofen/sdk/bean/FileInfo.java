/*
 * Describes one media file by path, time text, status, section and change time, and orders files
 * by change time so that sorting puts newer files first.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class FileInfo implements Comparable<FileInfo>, Serializable {

    private String path;
    private String time;
    private int status;
    private boolean isImage;
    private boolean isVideo;
    private int section;
    private long changeTime;
    private boolean isFace = false;

    public long getChangeTime() {
        return changeTime;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return 是否有面部信息
     */
    public boolean isFace() {
        return isFace;
    }

    public boolean isImage() {
        // Decided by the path suffix alone, so path must be set first or this throws
        // NullPointerException; matching is case-sensitive, so a path ending in .JPG gives false.
        boolean isImage = path.endsWith(".jpg") ? true : false;
        return isImage;
    }

    public boolean isVideo() {
        boolean isVideo = path.endsWith(".mp4") ? true : false;
        return isVideo;
    }

    public int getSection() {
        return section;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    /**
     * @param isFace 设置是否有面部信息
     */
    public void setIsFace(boolean isFace) {
        this.isFace = isFace;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int compareTo(FileInfo fileInfo) {
        // Compares whole seconds, newest first: this at 5000 ms against another at 3000 ms gives 3
        // - 5 = -2, so this sorts ahead; 1500 and 1999 both become 1 and compare equal.
        return (int)(fileInfo.getChangeTime() / 1000 - changeTime / 1000);
    }

}
