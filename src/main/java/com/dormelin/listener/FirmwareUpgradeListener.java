package com.dormelin.listener;

/**
 * 设备升级监听
 */
public interface FirmwareUpgradeListener {
    /**
     * Values passed as oldState and newState to onStateChanged.
     */
    int STATE_INIT = 0;      // 初始化中
    int STATE_TRANSFER = 1;  // 传输固件中
    int STATE_UPGRADE = 2;   // 开始升级

    /**
     * 固件传输进度
     *
     * @param progress 进度值
     */
    void onTransferProgress(int progress);

    /**
     * 设备升级进度
     *
     * @param progress 进度值
     */
    void onUpgradeProgress(int progress);

    /**
     * 升级失败
     */
    void onFail();

    /**
     * 升级成功
     */
    void onSuccess();

    /**
     * 设备当前升级状态改变
     *
     * @param oldState 旧状态
     * @param newState 新状态
     */
    void onStateChanged(int oldState, int newState);
}
