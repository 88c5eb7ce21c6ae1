/*
 * Handles the broadcasts fired when a video notification is tapped or dismissed. The static
 * factories build explicit intents whose action is either "launch" or "delete" and which carry the
 * video URL. Launch intents also carry the survey id and deep link. onReceive reads back the same
 * keys, so the constants serve both sides and must match.
 */
package de.renvivex.quizplattform.logic.notifications.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.renvivex.quizplattform.ui.activities.VideoPlayerActivity;

import timber.log.Timber;

public class VideoPushNotificationBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_DELETE = "delete";
    private static final String ACTION_LAUNCH = "launch";
    private static final String EXTRA_DEEP_LINK = "deepLink";
    private static final String EXTRA_SURVEY_ID = "surveyId";
    private static final String EXTRA_VIDEO_URL = "videoUrl";

    public static Intent createNotificationClickedIntent(Context context, String videoUrl, String surveyId,
            String deepLink) {
        Intent intent = new Intent(context, VideoPushNotificationBroadcastReceiver.class);
        intent.setAction(ACTION_LAUNCH);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(EXTRA_SURVEY_ID, surveyId);
        intent.putExtra(EXTRA_DEEP_LINK, deepLink);
        return intent;
    }

    public static Intent createNotificationDeletedIntent(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPushNotificationBroadcastReceiver.class);
        intent.setAction(ACTION_DELETE);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);
        final String action = intent.getAction();
        // Both actions need the video URL, so an intent missing it or missing an action is
        // ignored. An unknown action also falls through the switch without effect.
        if (videoUrl == null || action == null) {
            // we won't be able to do anything
            return;
        }
        switch (action) {
            case ACTION_DELETE:
                Timber.d("User dismissed notification, attempting to delete cached video file %s", videoUrl);
                // When the worker downloaded the video over WiFi, this URL is the absolute path of
                // the cached file, and that file is removed here.
                VideoPushFileUtils.deleteCachedVideoFile(videoUrl);
                break;
            case ACTION_LAUNCH:
                Timber.d("Launching video %s", videoUrl);
                final String surveyId = intent.getStringExtra(EXTRA_SURVEY_ID);
                final String deepLink = intent.getStringExtra(EXTRA_DEEP_LINK);
                Intent launchIntent = VideoPlayerActivity.createLaunchIntent(context, videoUrl, surveyId,
                        deepLink);
                // A broadcast receiver has no activity task of its own, so NEW_TASK is required to
                // start an activity from this context.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                break;
        }
    }
}
