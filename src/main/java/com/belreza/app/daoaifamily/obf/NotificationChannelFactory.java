/*
 * Wraps construction of an Android notification channel from an ID, a user-visible name and an
 * importance level.
 */
package com.belreza.app.daoaifamily.obf;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * 创建通知渠道（Android 8.0+）
 */
public class NotificationChannelFactory {

    /**
     * The annotation only marks the requirement; callers must check the SDK level themselves,
     * since NotificationChannel does not exist before API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(String id, String name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
