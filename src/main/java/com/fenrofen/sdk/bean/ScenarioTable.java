/*
 * Describes one scene by id, name, content and sceneImageUrl, plus two image locations set locally
 * and excluded from JSON. getCacheImageUrl falls back to getOssImageUrl, which in turn falls back
 * to sceneImageUrl, so one call returns the most local image that is available.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.Expose;

public class ScenarioTable {

    private int sceneID;
    private String sceneName;
    private String sceneContent;
    private String sceneImageUrl;
    @Expose(serialize = false,deserialize = false)
    private String ossImageUrl;
    @Expose(serialize = false,deserialize = false)
    private String cacheImageUrl;

    // Prefers the local cached file, then the OSS url, then the scene image url
    public String getCacheImageUrl() {
        if(cacheImageUrl!=null && !cacheImageUrl.equals("")){
            return "file://"+cacheImageUrl;
        }else{
            return getOssImageUrl();
        }
    }

    public String getOssImageUrl() {
        if(ossImageUrl!=null &&!ossImageUrl.equals(""))
            return ossImageUrl;
        // Returns null when neither ossImageUrl nor sceneImageUrl has been set.
        return sceneImageUrl;
    }

    public String getSceneContent() {
        return sceneContent;
    }

    public int getSceneID() {
        return sceneID;
    }

    public String getSceneImageUrl() {
        return sceneImageUrl;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setCacheImageUrl(String cacheImageUrl) {
        this.cacheImageUrl = cacheImageUrl;
    }

    public void setOssImageUrl(String ossImageUrl) {
        this.ossImageUrl = ossImageUrl;
    }

    public void setSceneContent(String sceneContent) {
        this.sceneContent = sceneContent;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public void setSceneImageUrl(String sceneImageUrl) {
        this.sceneImageUrl = sceneImageUrl;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

}
