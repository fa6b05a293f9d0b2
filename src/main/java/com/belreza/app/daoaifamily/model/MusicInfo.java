/*
 * Holds one music track of a device for display. formatFenrofenMusic builds it from an SDK music
 * object by copying the track's ID, its name and its playing flag.
 */
package com.belreza.app.daoaifamily.model;

import com.fenrofen.sdk.bean.FenrofenMusic;

/**
 * 设备音乐
 */
public class MusicInfo {
    public String id;
    public String name;
    public boolean playing;

    public static MusicInfo formatFenrofenMusic(FenrofenMusic music) {
        MusicInfo info = new MusicInfo();
        info.id = music.getMusicID();
        info.name = music.getMusicName();
        info.playing = music.isPlaying();
        return info;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Changes only this copy; the SDK object it was built from is not touched.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
