/*
 * Builds and posts the notification for a video push once the worker has a thumbnail and a video
 * location. The thumbnail appears as both the large icon and the big picture. Tapping and
 * dismissing are both sent as broadcasts, carrying the video URL, to
 * VideoPushNotificationBroadcastReceiver. The URL's hash code is the notification id and the
 * request code of both PendingIntents.
 */
package de.renvivex.quizplattform.logic.notifications.video;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.logic.notifications.NotificationUtils;

import timber.log.Timber;

/**
 * Helper to prepare and show video push notifications.
 */
public class VideoPushNotification {

    private static Notification buildNotification(Context context, Bitmap thumbnail, String videoUrl, String message,
            String title, String formatId, String deepLink) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_video_notification);
        remoteViews.setImageViewBitmap(R.id.image, thumbnail);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtils.NotificationChannelInfo.APPLICATION.getId());
        builder.setSmallIcon(R.drawable.ic_push_white);
        builder.setLargeIcon(thumbnail);
        builder.setContentText(message);
        builder.setAutoCancel(true);

        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(thumbnail);
        style.bigLargeIcon(thumbnail);
        style.setSummaryText(message);

        builder.setStyle(style);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // The delete intent lets the receiver remove a downloaded video file when the user swipes
        // the notification away.
        builder.setDeleteIntent(createDeleteIntent(context, videoUrl));
        builder.setContentIntent(createContentIntent(context, videoUrl, formatId, deepLink));

        if (title != null) {
            builder.setContentTitle(title);
        }
        return builder.build();
    }

    private static PendingIntent createContentIntent(Context context, String videoUrl, String formatId,
            String deepLink) {
        Intent intent = VideoPushNotificationBroadcastReceiver.createNotificationClickedIntent(context,
                videoUrl, formatId, deepLink);
        // The content and delete intents share the request code videoUrl.hashCode(), yet they stay
        // separate PendingIntents. Their actions differ, and PendingIntent matching compares the
        // action while ignoring extras.
        return PendingIntent.getBroadcast(context, videoUrl.hashCode(), intent, PendingIntent
                .FLAG_IMMUTABLE);
    }

    private static PendingIntent createDeleteIntent(Context context, String videoUrl) {
        Intent intent = VideoPushNotificationBroadcastReceiver.createNotificationDeletedIntent(context, videoUrl);
        return PendingIntent.getBroadcast(context, videoUrl.hashCode(), intent, PendingIntent
                .FLAG_IMMUTABLE);
    }

    public static void showNotification(Context context, Bitmap thumbnail, String videoUrl, String message,
            String title, String formatId, String deepLink) {
        // The format id is logged as surveyId, the name the receiver and player use for it.
        Timber.d("Showing video notification: url %s, message %s, title %s, surveyId %s, deep link %s",
                videoUrl, message, title, formatId, deepLink);
        Notification notification = buildNotification(context, thumbnail, videoUrl, message, title, formatId
                , deepLink);
        // Because the URL hash is the id, a second push for the same video URL replaces the
        // earlier notification instead of adding a new one.
        NotificationUtils.notify(context, videoUrl.hashCode(), notification);
    }
}
