/*
 * Shows an explanation dialog before requesting runtime permissions through PermissionUtils; the
 * caller's callback gets onGranted or onDenied either directly or from the system request.
 */
package com.belreza.app.daoaifamily.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;

import com.belreza.app.daoaifamily.R;
import com.blankj.utilcode.util.PermissionUtils;

/**
 * 应用市场合规的权限申请：先说明用途，再向系统申请
 */
public class AppStorePermissionUtils {

    public static void permission(Context context, @StringRes int titleResId, @StringRes int descResId,
                                  final String[] permissions, final PermissionUtils.SimpleCallback callback) {
        // 已授权直接回调
        if (PermissionUtils.isGranted(permissions)) {
            // Already granted: no dialog appears and onGranted runs at once on the calling thread.
            callback.onGranted();
            return;
        }
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setMessage(descResId)
                .setCancelable(false)
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Refusing here reports denial without ever showing the system prompt.
                        callback.onDenied();
                    }
                })
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The same callback is passed on, so the system's answer reaches the
                        // caller through onGranted or onDenied.
                        PermissionUtils.permission(permissions).callback(callback).request();
                    }
                })
                .show();
    }
}
