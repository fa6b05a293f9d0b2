package com.fenrofen.sdk.bean;

/**
 * @Description 界面按钮开关枚举
 */
public enum SwitchType {
    /**
     * Reordering these constants changes their ordinal() and compareTo order.
     */
    ON,OFF
}
