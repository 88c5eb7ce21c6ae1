/*
 * Receives push messages and turns their data map into JSON, used for debug logging and stored
 * inside the PushMessage. Each message is first checked for a silent content update request, which
 * is scheduled on BackgroundContentUpdateWorker whether or not a user is logged in. For a
 * logged-in user it then builds a PushMessage and keeps it only if its sourceTag is among the tags
 * PushServiceHelper derives from current preferences. A kept message goes out as an ordered
 * broadcast limited to this app's package. New tokens queue RegistrationIntentService work.
 */
package de.renvivex.quizplattform.services.fcm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.google.gson.GsonBuilder;

import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.services.updater.BackgroundContentUpdateWorker;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.ProfilePreferences;

import timber.log.Timber;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These are the action and extra key under which filtered pushes are broadcast; a receiver
     * needs both to get the PushMessage.
     */
    public static final String PUSH_MESSAGE_ACTION = "pushMessageAction";
    public static final String EXTRA_MESSAGE = "extraRemoteMessage";

    /**
     * Check if push message contains updateVersion parameter that means client has to check quiz content update. Update should be silently executed
     * using update worker.
     */
    private void checkSilentUpdatePush(final Map data) {
        if (!data.containsKey("updateVersion")) {
            return;
        }

        try {
            // A non-numeric value throws NumberFormatException, which is only logged; a version of
            // zero or below does nothing.
            final int updateVersion = Integer.parseInt(data.get("updateVersion").toString());
            Timber.d("Silent push updateVersion: " + updateVersion);
            if (updateVersion > 0) {
                final String cdnUrl = QuizplattformApplication.getApplication(this).getAppPreferences().cdnUrl().get();
                // With no CDN URL stored there is no base address to build the update URI from, so
                // the request is dropped.
                if (TextUtils.isEmpty(cdnUrl)) {
                    return;
                }

                // For example, version 7 gives the base URL followed by
                // "/global/kiqaappinfo/v7.json".
                final String updateUri = String.format(Locale.ENGLISH, cdnUrl + "/global/kiqaappinfo/v%d.json", updateVersion);
                BackgroundContentUpdateWorker.scheduleUpdate(this, updateUri);
            }
        } catch (NumberFormatException e) {
            Timber.d(e);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final Map data = remoteMessage.getData();
        if (null != data) {
            final QuizplattformApplication application = QuizplattformApplication.getApplication(this);
            // Copies the raw map into a String-keyed map so Gson writes it as one JSON object;
            // each key is cast to String.
            final Map<String, Object> dataAsObject = new HashMap<String, Object>(data.size());
            for (final Object key : data.keySet()) {
                dataAsObject.put((String)key, data.get(key));
            }
            final String dataJson = new GsonBuilder().create().toJson(dataAsObject);

            final AppPreferences appPreferences = application.getAppPreferences();
            final ProfilePreferences profilePreferences = application.getProfilePreferences();

            final boolean debug = appPreferences.getDebugAppPreferences().areDebugFeaturesEnabled().get();
            if (debug) {
                Timber.d("PUSH RECEIVED \n %s", dataJson);
            }

            // Check possible silent request to update app
            checkSilentUpdatePush(data);

            // pushes are not presented to users who are not logged in
            if (TextUtils.isEmpty(profilePreferences.userToken().get())) {
                // The silent update check above has already run by this point; only handing the
                // push on stops for logged-out users.
                return;
            }

            int delay = 0;
            try {
                // A missing or non-numeric downloadMaxDelay throws here and leaves the delay at 0.
                delay = Integer.parseInt((String)data.get("downloadMaxDelay"));
            } catch (Exception e) {
                // ignore
            }

            // Create push object from message
            final PushMessage pushMessage = new PushMessage(
                (String)data.get("title"),
                (String)data.get("message"),
                (String)data.get("deeplink"),
                (String)data.get("formatId"),
                (String)data.get("sourceTag"),
                (String)data.get("url"),
                (String)data.get("videoId"),
                delay,
                dataJson
            );

            final List<String> pushTags = PushServiceHelper.getPushTags(appPreferences, profilePreferences);
            Timber.d("AVAILABLE PUSH TAGS: %s", pushTags);
            // A push is dropped unless its sourceTag is in the list; for example, a tag of
            // "silent" always passes, because getPushTags always adds it.
            if (!pushTags.contains(pushMessage.getTag())) {
                Timber.d("PUSH TAG IS NOT ALLOWED: %s", pushMessage.getTag());
                return;
            }

            final Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(PUSH_MESSAGE_ACTION);
            broadcastIntent.putExtra(EXTRA_MESSAGE, pushMessage);
            // Limiting the broadcast to this package means only this app's receivers get it.
            broadcastIntent.setPackage(getPackageName());
            // The broadcast is ordered and starts with RESULT_OK, so receivers run one after
            // another and can change the result or abort it before later receivers run.
            sendOrderedBroadcast(broadcastIntent, null, null, null, Activity.RESULT_OK, null, null);
        }
    }

    @Override
    public void onNewToken(final String token) {
        // Queues the same registration work as a token refresh in InstanceIdService.
        final Intent intent = new Intent(this, RegistrationIntentService.class);
        RegistrationIntentService.enqueueWork(this, intent);
    }
}
