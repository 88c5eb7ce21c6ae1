/*
 * Posts notifications through the system NotificationManager, first making sure their channel
 * exists on Android 8 and later. Channels are described by the NotificationChannelInfo enum. A
 * notification's channel id is matched against it, and unknown ids fall back to the APPLICATION
 * entry, so every notification lands on a channel the enum knows.
 */
package de.renvivex.quizplattform.logic.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationUtils {

    private static void createNotificationChannel(NotificationManager notificationManager, Notification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelInfo notificationChannelInfo = NotificationChannelInfo.findById(notification.getChannelId());
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(notificationChannelInfo.getId());
            // An existing channel is left untouched, so it keeps its current importance and name;
            // only a missing channel is created, with high importance.
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(notificationChannelInfo.getId(), notificationChannelInfo.getName(), NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

        }
    }

    public static void notify(Context context, int notificationId, Notification notification) {
        // Get the NotificationManager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // The channel has to exist before notify is called, because from Android 8 a notification
        // posted to a missing channel is not shown.
        createNotificationChannel(notificationManager, notification);

        // notify about the notification
        notificationManager.notify(notificationId, notification);
    }

    public enum NotificationChannelInfo {
        APPLICATION("App", "App");

        private final String id;
        private final String name;

        NotificationChannelInfo(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public static NotificationChannelInfo findById(String id) {
            for (NotificationChannelInfo channelInfo : values()) {
                if (channelInfo.id.equals(id)) {
                    return channelInfo;
                }
            }
            // Any id without a match, including null (equals(null) is false), yields APPLICATION
            // rather than null, so callers can use the result without a check.
            return APPLICATION;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
