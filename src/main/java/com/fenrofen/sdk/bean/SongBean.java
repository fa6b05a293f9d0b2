/*
 * Holds playback state: a mode string, a list of music entries, the current music ID and a play
 * flag, each read and written directly.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SongBean implements Serializable {

    public String getCurMode() {
        return curMode;
    }

    public void setCurMode(String curMode) {
        this.curMode = curMode;
    }

    public ArrayList<FenrofenMusic> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getList.
     */
    public void setList(ArrayList<FenrofenMusic> list) {
        this.list = list;
    }

    public String getCurMusicId() {
        return curMusicId;
    }

    public void setCurMusicId(String curMusicId) {
        this.curMusicId = curMusicId;
    }

    /**
     * Uses a get prefix rather than is for a boolean, so callers look it up as getPlayStatus.
     */
    public boolean getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    private String curMode;//当前模式
    private ArrayList<FenrofenMusic> list;//音乐列表
    private String curMusicId;//当前音乐ID
    private boolean playStatus; //播放状态
}
