/*
 * Receives push broadcasts, reads a PushMessage from the "extraRemoteMessage" extra and decides
 * whether and how to show it. Messages with empty text are dropped. The rest must pass a user
 * preference, chosen by whether a format id is present. They then go either to the video worker,
 * which fetches media before notifying, or straight to a regular notification.
 */
package de.renvivex.quizplattform.logic.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.notifications.regular.RegularPushNotification;
import de.renvivex.quizplattform.logic.notifications.video.VideoPushWorker;
import de.renvivex.quizplattform.services.fcm.PushMessage;
import de.renvivex.quizplattform.storage.AppPreferences;

public class DefaultPushNotificationHandler extends BroadcastReceiver {

    private void handleRegularPush(Context context, PushMessage message) {
        RegularPushNotification.showNotification(context, message);
    }

    private void handleVideoPush(Context context, PushMessage message) {
        // A video push without a video id is dropped, since the worker builds its media URLs and
        // its unique work name from that id.
        if (message.getVideoId() != null) {
            VideoPushWorker.schedule(context, message.getMaxFetchDelay(), message.getVideoId(),
                    message.getMessage(), message.getTitle(), message.getFormatId(),
                    message.getDeepLink());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences prefs = QuizplattformApplication.getApplication(context).getAppPreferences();
        PushMessage message = intent.getParcelableExtra("extraRemoteMessage");
        if (TextUtils.isEmpty(message.getMessage())) {
            return;
        }

        // The format id picks the preference that gates the message: an absent or empty id means
        // the news toggle, any other value means the live-shows toggle.
        final boolean hasFormatId = !TextUtils.isEmpty(message.getFormatId());
        if (!hasFormatId) {
            // Notifications without format id are regular news notifications, not related to
            // live events. User can disable them:
            if (!prefs.newsEnabled().get()) {
                return;
            }
        } else {
            if (!prefs.liveShowsEnabled().get()) {
                return;
            }
        }

        if (message.isVideoPush()) {
            handleVideoPush(context, message);
        } else {
            handleRegularPush(context, message);
        }
    }
}
