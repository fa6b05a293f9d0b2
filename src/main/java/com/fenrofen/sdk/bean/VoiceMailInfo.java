/*
 * Serializable record of one voice mail entry: a URL, an id and a name, each stored as given and
 * possibly null. toString prints all three in quotes, so a null field shows up as 'null' in log
 * output.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class  VoiceMailInfo implements Serializable {
    private String voiceUrl;
    private String voiceId;
    private String voiceName;

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    @Override
    public String toString() {
        return "VoiceMailInfo{" +
                "voiceUrl='" + voiceUrl + '\'' +
                ", voiceId='" + voiceId + '\'' +
                ", voiceName='" + voiceName + '\'' +
                '}';
    }
}
