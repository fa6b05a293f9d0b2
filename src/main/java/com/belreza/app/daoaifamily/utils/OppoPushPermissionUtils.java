/*
 * Checks whether the app may post notifications, and opens the system's per-app notification
 * settings so the user can turn them on.
 */
package com.belreza.app.daoaifamily.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知（推送）权限检查与设置
 */
public class OppoPushPermissionUtils {

    public static boolean areNotificationsEnabled(Context context) {
        // Reports the app-wide switch only, not individual channels.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void setNotification(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package extra tells the settings screen which app to show.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
