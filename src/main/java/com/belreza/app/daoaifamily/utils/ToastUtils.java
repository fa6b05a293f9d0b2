package com.belreza.app.daoaifamily.utils;

import androidx.annotation.StringRes;

/**
 * 短提示，交给 blankj ToastUtils 显示
 */
public class ToastUtils {

    public static void showShort(@StringRes int resId) {
        com.blankj.utilcode.util.ToastUtils.showShort(resId);
    }

    public static void showShort(CharSequence text) {
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }
}
