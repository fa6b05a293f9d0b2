/*
 * Shows short toasts from a string resource or from text, and can be called from any thread.
 */
package com.belreza.app.daoaifamily.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

/**
 * 短提示（主线程显示系统 Toast）
 */
public class ToastUtils {

    public static void showShort(@StringRes int resId) {
        showShort(StringUtils.getString(resId));
    }

    public static void showShort(CharSequence text) {
        // Posting to the UI thread lets background callbacks call this; the application context
        // keeps the toast independent of any Activity.
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show());
    }
}
