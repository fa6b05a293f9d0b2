/*
 * Describes one track by ID, name, URL and format, along with its playing state and download
 * progress. The deprecated underscore-named accessors read and write the same two fields as
 * isPlaying, setPlaying, getDownloadPercent and setDownloadPercent.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class FenrofenMusic implements Serializable {

    private String musicID;
    private String musicName;
    private String musicUrl;
    private String musicFormat;
    private boolean isPlaying;
    private int downloadPercent;


    /**
     * Two tracks are equal only if they are the same concrete class and match on downloadPercent,
     * isPlaying and musicID; name, URL and format are ignored. For example, two instances with ID
     * "a" at 50 percent are equal even with different names, but they stop being equal once one
     * moves to 51 or starts playing.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FenrofenMusic meriMusic = (FenrofenMusic) o;
        if (downloadPercent != meriMusic.downloadPercent) {
            return false;
        }

        if (isPlaying != meriMusic.isPlaying) {
            return false;
        }
        // A null musicID matches only another null musicID.
        return musicID != null ? musicID.equals(meriMusic.musicID) : meriMusic.musicID == null;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    @Deprecated
    public int getDownload_percent() {
        return downloadPercent;
    }

    @Deprecated
    public boolean getIs_playing() {
        return isPlaying;
    }

    public String getMusicFormat() {
        return musicFormat;
    }

    public String getMusicID() {
        return musicID;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getMusicUrl() {
        return musicUrl;
    }


    public boolean isPlaying() {
        return isPlaying;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    @Deprecated
    public void setDownload_percent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    @Deprecated
    public void setIs_playing(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setMusicFormat(String musicFormat) {
        this.musicFormat = musicFormat;
    }

    public void setMusicID(String musicID) {
        this.musicID = musicID;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

}
