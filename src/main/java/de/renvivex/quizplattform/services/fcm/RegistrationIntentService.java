/*
 * Registers the device's FCM token with a Notification Hub, tagged from the app and profile
 * preferences, and skips the network call when nothing has changed since the last successful
 * registration. Work arrives through enqueueWork or start and runs in onHandleWork. onHandleWork
 * compares the current token and a config hash with the registration ID, token and hash saved in
 * the default shared preferences. After a successful registration it stores the ID and token with
 * storeTokens and the hash with setLastConfigHash. unregister resets the stored hash to 0.
 */
package de.renvivex.quizplattform.services.fcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.NotificationHubException;
import com.microsoft.windowsazure.messaging.NotificationHubUnauthorizedException;

import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.ProfilePreferences;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.util.List;

import timber.log.Timber;

public class RegistrationIntentService extends JobIntentService {

    private static final String TAG = RegistrationIntentService.class.getSimpleName();
    private static final String KEY_REGISTRATION_ID = "registrationId";
    private static final String KEY_FCM_TOKEN = "fcmToken";
    /**
     * Stored as an int; getLastConfigHash returns 0 when nothing has been saved under this key.
     */
    private static final String KEY_CONFIG_HASH = "configHash";

    /**
     * JobIntentService expects the same job ID for all work enqueued to this class, so every call
     * passes this one constant.
     */
    private static final int JOB_ID = 1000;

    /**
     * Queues the intent to run in onHandleWork on a background thread; onHandleWork does not read
     * the intent's contents.
     */
    public static void enqueueWork(final Context context, final Intent work) {
        enqueueWork(context, RegistrationIntentService.class, JOB_ID, work);
    }

    public static void start(final Context context) {
        context.startService(new Intent(context, RegistrationIntentService.class));
    }

    /**
     * Any exception from the hub propagates to the caller before the hash is reset, so a failed
     * unregister leaves the stored hash as it was.
     */
    public static void unregister(final Context context) throws Exception {
        getNotificationHub(context).unregister();
        setLastConfigHash(getSharedPreferences(context), 0);
    }

    /**
     * Builds a new hub client from a fixed hub name and connection string on each call; nothing is
     * cached between calls.
     */
    private static NotificationHub getNotificationHub(final Context context) {
        return new NotificationHub("<NOTIFICATION_HUB_NAME>",
                "Endpoint=sb://push-namespace.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>",
                context);
    }

    /**
     * Any exception, from fetching the token or from registering, is logged and swallowed. The
     * stored values are then left untouched, so the next run retries.
     */
    @Override
    protected void onHandleWork(final Intent intent) {
        final SharedPreferences sharedPreferences = getSharedPreferences(this);
        final QuizplattformApplication app = QuizplattformApplication.getApplication(this.getApplicationContext());
        final ProfilePreferences profilePreferences = app.getProfilePreferences();
        final AppPreferences appPreferences = app.getAppPreferences();
        try {
            final String fcmToken = FirebaseInstanceId.getInstance().getToken();
            Timber.d("FCM Registration Token: " + fcmToken);

            // The registration ID indicates whether the generated token has been sent to the
            // application server.
            String registrationId = sharedPreferences.getString(KEY_REGISTRATION_ID, null);
            final String previousFcmToken = sharedPreferences.getString(KEY_FCM_TOKEN, "");
            // Derived from the app and profile preferences and compared with the hash saved at the
            // last successful registration; a different value forces a new registration.
            final int configHash = PushServiceHelper.getConfigHash(appPreferences, profilePreferences);

            // Checking if the same token and config were previously registered successfully
            if (registrationId != null &&
                previousFcmToken.equals(fcmToken) &&
                configHash == getLastConfigHash(sharedPreferences)) {
                // Reached only when all three match: a registration ID is stored, the token is
                // unchanged and the config hash is unchanged.
                Timber.d("Previously Registered Successfully - RegId : " + registrationId);
            } else {
                final NotificationHub hub = getNotificationHub(this);

                final List<String> tags = PushServiceHelper.getPushTags(appPreferences, profilePreferences);
                Timber.d("Attempting a new registration with NH using FCM token : " + fcmToken + " and tags: " + tags);

                // If register throws, control jumps to the catch, so nothing below is stored and
                // the previous values remain.
                registrationId = hub.register(fcmToken, tags.toArray(new String[tags.size()])).getRegistrationId();
                Timber.d("New NH Registration Successfully - RegId : " + registrationId);

                // Storing the registration ID
                storeTokens(registrationId, fcmToken, sharedPreferences);
                // The hash is written in its own apply after the tokens, and only once register
                // has returned an ID.
                setLastConfigHash(sharedPreferences, configHash);
            }

        } catch (Exception exception) {
            Timber.e(exception);
        }

    }

    private static SharedPreferences getSharedPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Writes the ID and the token in a single editor and applies them together; apply persists
     * asynchronously.
     */
    private static void storeTokens(final String registrationId, final String fcmToken,
                                    final SharedPreferences sharedPreferences) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_REGISTRATION_ID, registrationId);
        editor.putString(KEY_FCM_TOKEN, fcmToken);
        editor.apply();
    }

    /**
     * Returns 0 when no hash has been saved or after unregister.
     */
    private static int getLastConfigHash(SharedPreferences sharedPreferences) {
        return sharedPreferences.getInt(KEY_CONFIG_HASH, 0);
    }

    private static void setLastConfigHash(SharedPreferences sharedPreferences, final int configHash) {
        sharedPreferences.edit().putInt(KEY_CONFIG_HASH, configHash).apply();
    }
}
