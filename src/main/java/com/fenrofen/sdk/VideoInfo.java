/*
 * Serializable holder for a single url string, which stays null until setUrl is called.
 */
package com.fenrofen.sdk;

import java.io.Serializable;

/**
 * 报警消息的一段视频
 */
public class VideoInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
