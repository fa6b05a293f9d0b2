package com.dormelin.listener;

/**
 * SD卡状态信息监听
 */
public interface StorageStatusListener extends CameraPlayerFailureListener {

}
