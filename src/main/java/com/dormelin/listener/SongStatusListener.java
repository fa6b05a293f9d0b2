package com.dormelin.listener;

/**
 * 歌曲状态回调
 */
public interface SongStatusListener extends CameraPlayerFailureListener {

}
