/*
 * Shows local notifications on one app channel, which the constructor creates on Android 8.0 and
 * later. sendNotification first checks a user preference, then posts an auto-cancelling
 * notification whose tap target depends on whether the app is in the foreground.
 */
package com.belreza.app.daoaifamily.handle;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.belreza.app.daoaifamily.R;
import com.belreza.app.daoaifamily.activity.MainActivity;
import com.belreza.app.daoaifamily.obf.NotificationChannelFactory;
import com.belreza.app.daoaifamily.preferences.PreferencesHelper;

public class NotificationHandler {

    public Context context;
    public NotificationManager notificationManager;
    /**
     * Notifications are posted with this id, so it must match the channel created in
     * createNotificationChannel or they won't appear on Android 8.0 and later.
     */
    public static final String CHANNEL_ID = "BelreZaFamily"; // 频道ID
    public static final String CHANNEL_NAME = "BelreZaFamily"; // 频道名称
    public static final String CHANNEL_DESCRIPTION = "BelreZaFamilyMessage"; // 频道描述

    public NotificationHandler(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    /**
     * Creating a channel with an id that already exists does not duplicate it, so calling this
     * again is harmless; the version check is repeated because the method is public and channels
     * exist only from Android 8.0.
     */
    public final void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelFactory.createChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESCRIPTION);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void sendNotification(String title, String content) {
        boolean isReceiveMessageShowNotify = PreferencesHelper.getInstance().getConfigPreferences().isReceiveMessageShowNotify();
        // When the user has turned message notifications off in the config preferences, nothing is
        // posted.
        if (!isReceiveMessageShowNotify) {
            return;
        }
        // The id is whole seconds since the epoch, so calls within one second share an id and the
        // later notification replaces the earlier; for example 5000 ms and 5999 ms both give id 5.
        int id = (int) (System.currentTimeMillis() / 1000);

        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK with
        // it removes the existing task first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and later, so
        // both branches set it.
        if (AppUtils.isAppForeground()) {
            pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        notificationManager.notify(id, notification);
    }
}
