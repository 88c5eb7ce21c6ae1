/*
 * Builds and posts the plain text notification for a push, with a tap action that opens a stack of
 * screens. The stack always starts at the splash screen. Depending on the message, it then adds a
 * web view for its URL or the game show screen for its format id. The message's hash code is used
 * both as the notification id and as the PendingIntent request code, so a message with the same
 * hash replaces the earlier notification.
 */
package de.renvivex.quizplattform.logic.notifications.regular;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.notifications.NotificationUtils;
import de.renvivex.quizplattform.services.fcm.PushMessage;
import de.renvivex.quizplattform.storage.GameShowIntegrityChecker;
import de.renvivex.quizplattform.ui.activities.GameShowActivity;
import de.renvivex.quizplattform.ui.activities.SplashActivity;
import de.renvivex.quizplattform.ui.activities.WebViewActivity;

import java.util.ArrayList;

public class RegularPushNotification {

    private static final String EXTRA_PUSH = "push";

    private static Notification buildNotification(Context context, PushMessage pushMessage) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtils.NotificationChannelInfo.APPLICATION.getId());
        builder.setSmallIcon(R.drawable.ic_push_white);
        builder.setAutoCancel(true);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(pushMessage.getMessage());
        builder.setStyle(style);
        builder.setContentText(pushMessage.getMessage());
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setColor(ContextCompat.getColor(context, R.color.push));
        if (pushMessage.getTitle() != null) {
            builder.setContentTitle(pushMessage.getTitle());
        }
        PendingIntent contentIntent = getPendingIntent(context, pushMessage);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        return builder.build();
    }

    private static PendingIntent getPendingIntent(Context context, PushMessage pushMessage) {
        ArrayList<Intent> intents = new ArrayList<>();
        // The order of this list is the back stack: PendingIntent.getActivities opens the last
        // intent on top, so pressing back from the web view or game show returns to the splash
        // screen.
        intents.add(SplashActivity.createLaunchIntent(context).putExtra(EXTRA_PUSH, true));

        String url = pushMessage.getUrl();
        // A URL takes precedence over a format id; when both are set, the game show screen is not
        // added.
        if (url != null) {
            intents.add(WebViewActivity.createLaunchIntent(context, url).putExtra(EXTRA_PUSH, true));
        } else {
            String formatId = pushMessage.getFormatId();
            if (formatId != null) {
                QuizplattformApplication application = QuizplattformApplication.getApplication(context);
                final GameShowIntegrityChecker.IntegrityCheckResult checkResult = application
                        .getGameShowRepositoryClient().getQuizplattformStorage().checkIntegrity(formatId, false);
                // The game show screen is added only when the stored data for the format passes
                // the integrity check. With a format id but a failed check, tapping opens just the
                // splash screen.
                if (checkResult == GameShowIntegrityChecker.IntegrityCheckResult.OK) {
                    intents.add(GameShowActivity.createLaunchIntent(context, formatId, pushMessage).putExtra(EXTRA_PUSH, true));
                }
            }
        }
        // FLAG_UPDATE_CURRENT lets a repeated request code refresh the extras of an existing
        // PendingIntent, and FLAG_IMMUTABLE stops the system from changing them.
        return PendingIntent.getActivities(context, pushMessage.hashCode(), intents.toArray(new Intent[0]), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void showNotification(Context context, PushMessage pushMessage) {
        Notification notification = buildNotification(context, pushMessage);
        NotificationUtils.notify(context, pushMessage.hashCode(), notification);
    }
}
