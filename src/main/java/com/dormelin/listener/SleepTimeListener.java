package com.dormelin.listener;

/**
 * 休眠时间回调
 */
public interface SleepTimeListener extends CameraPlayerFailureListener {
}
