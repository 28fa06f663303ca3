/*
 * Posts and updates one download notification under a fixed id. The first show builds it with
 * title, text, intent and icons looked up by resource name. Later calls reuse the builder and
 * change only the text, the intent and, once loaded, the large icon. On Android O and later, each
 * show also registers a silent high-importance channel whose id is the notification id. There,
 * cancel deletes that channel instead of cancelling the notification.
 */
package com.fenrebex.sdk.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fenrebex.sdk.utils.ResourceUtils;

@SuppressWarnings("deprecation")
final class NotificationHelper {
    Context context;
    private int notificationId;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    boolean ongoing;
    boolean silent;

    NotificationHelper(Context context, int notificationId, boolean ongoing, boolean silent) {
        this.context = context;
        this.notificationId = notificationId;
        this.ongoing = ongoing;
        this.silent = silent;
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    final void cancel() {
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                notificationManager.cancel(notificationId);
            } else {
                notificationManager.deleteNotificationChannel(notificationId + "");
            }

        }
    }

    /**
     * Filled asynchronously by NotificationHelper$1. It is read only on calls after the first,
     * because the first call uses its own local icon.
     */
    Bitmap largeIcon;

    @SuppressLint("NewApi")
    final void show(PendingIntent pendingIntent, String title, String message) {
        if (builder == null) {
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                    ResourceUtils.getResourceId(context,"drawable","kd_notifi_icon"));
            int smallIcon = ResourceUtils.getResourceId(context,"drawable","kd_status_icon");
            builder = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(largeIcon)
                    .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setSmallIcon(smallIcon);
        } else {
            // Titles passed after the first call are dropped; only the text, the intent and a
            // loaded icon change.
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            builder.setContentText(message);
            builder.setContentIntent(pendingIntent);
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this on each update keeps a single channel. The null sound mutes it.
            NotificationChannel channel = new NotificationChannel(
                    notificationId + "",
                    "",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(notificationId + "");
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notification = builder.build();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        // Reusing notificationId replaces the posted notification rather than adding another.
        notificationManager.notify(notificationId, notification);
    }
}
