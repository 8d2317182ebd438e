/*
 * Posts a high-importance notification whose tap opens the given activity intent and then
 * dismisses it. Where the platform has channels, the named channel is created first.
 */
package de.i42.drwalter.core.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Shows a notification that opens the given intent when tapped.
 */
public class NotificationHelper {

    /**
     * The id serves as both the notification id and the PendingIntent request code; channelId is
     * also used as the channel's visible name.
     */
    public static void startNotification(Context context, String title, String body, int id, Intent intent, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist from Android 8 on; creating an existing one again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, 0))
                .setAutoCancel(true);

        // Posting again with the same id replaces the notification already shown under that id.
        notificationManager.notify(id, builder.build());
    }
}
