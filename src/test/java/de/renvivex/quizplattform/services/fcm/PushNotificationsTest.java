/*
 * Drives the app's push handling through its real services against BackendStandIn:
 * RegistrationIntentService for hub registration and MyFirebaseMessagingService for incoming
 * messages. Each test starts from fresh WorkManager and startup statics and a validated, unmetered
 * Wi-Fi network, because the content update and video downloads run as WorkManager work. Tests
 * sign in by writing a user id and token into the profile preferences and feed a data map through
 * receive. They then inspect the stored preferences, the hub's tags, WorkManager states by unique
 * work name, and the notifications posted, including the activity intents behind their tap and
 * delete actions.
 */
package de.renvivex.quizplattform.services.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.startup.AppInitializer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.microsoft.windowsazure.messaging.NotificationHub;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.storage.GameShowIntegrityChecker;
import de.renvivex.quizplattform.storage.models.LiveShowPushState;
import de.renvivex.quizplattform.ui.activities.GameShowActivity;
import de.renvivex.quizplattform.ui.activities.SplashActivity;
import de.renvivex.quizplattform.ui.activities.VideoPlayerActivity;
import de.renvivex.quizplattform.ui.activities.WebViewActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The push jobs through the app's own services and receivers: registration with the hub stand-in,
 * a silent update and regular and video notifications against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    private static BackendStandIn sStandIn;

    /**
     * The application of the current test, set anew in startUpOnWifi.
     */
    private QuizplattformApplication mApp;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sStandIn = BackendStandIn.start(0, Paths.get("stubs", "backend", "data"));
        // Set once for the class so every host the app uses resolves to the backend's URL.
        for (String host : new String[] {"api", "media", "server", "terms"}) {
            System.setProperty("quizplattform." + host, sStandIn.baseUrl());
        }
    }

    @AfterClass
    public static void stopStandIn() {
        sStandIn.stop();
    }

    @Before
    public void startUpOnWifi() throws Exception {
        // Clearing before each test as well as after it means leftovers from an earlier test class
        // cannot bind WorkManager to an old application.
        forgetStartup();
        mApp = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers at process start; Robolectric only on first use.
        // The startup provider initializes WorkManager.
        mApp.getContentResolver().acquireContentProviderClient("de.renvivex.quizplattform.androidx-startup").close();
        ConnectivityManager cm = mApp.getSystemService(ConnectivityManager.class);
        // Both the NetworkInfo view and the NetworkCapabilities view report connected Wi-Fi that
        // is validated and not metered, so work requiring an unmetered network can run.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        // The capabilities are attached to whichever network the shadow reports as active.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /** Startup and WorkManager keep their instances in statics for the process; each test's application gets its own. */
    @After
    public void forgetStartup() throws Exception {
        // Setting these statics to null makes the next getInstance build instances for the next
        // test's application. If a library renames one of these fields, getDeclaredField throws
        // and the setup fails.
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
            clearStatic(WorkManagerImpl.class, name);
        }
        clearStatic(AppInitializer.class, "sInstance");
    }

    @Test
    public void registrationRegistersTheTagsAgainOnlyWhenTheConfigChanges() throws Exception {
        signIn(7);
        mApp.getProfilePreferences().state().set("BY");
        // tierquiz has its second flag false, and the expected tags below leave it out while
        // quizabend is included.
        mApp.getAppPreferences().liveShows().set(new HashSet<>(Arrays.asList(
                new LiveShowPushState("quizabend", true, true, "Quizabend"),
                new LiveShowPushState("tierquiz", true, false, "Tierquiz"))));

        // The job the app enqueues (JobIntentService id 1000), run as the system would.
        RegistrationIntentService service = Robolectric.setupService(RegistrationIntentService.class);
        // Calling onHandleWork directly runs the job synchronously on the test thread.
        service.onHandleWork(new Intent());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mApp);
        String registrationId = prefs.getString("registrationId", null);
        assertNotNull(registrationId);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs.getString("fcmToken", null));
        assertNotEquals(0, prefs.getInt("configHash", 0));
        // Expected tag order is silent, the user id, the enabled live shows, news and then the
        // state; the list comparison is order-sensitive.
        assertEquals(Arrays.asList("silent", "7", "quizabend", "news", "BY"), hubTags());

        service.onHandleWork(new Intent());
        // With the config unchanged, the second run keeps the stored registration id instead of
        // registering anew.
        assertEquals(registrationId, prefs.getString("registrationId", null));

        mApp.getAppPreferences().newsEnabled().set(false);
        service.onHandleWork(new Intent());
        // Turning news off changes the config, which forces a new registration with the news tag
        // gone.
        assertNotEquals(registrationId, prefs.getString("registrationId", null));
        assertEquals(Arrays.asList("silent", "7", "quizabend", "BY"), hubTags());
    }

    @Test
    public void silentUpdateInstallsTheShowsAndAFormatPushThenOpensSplashAndTheShow() throws Exception {
        // Points content downloads at the backend's cdn path.
        mApp.getAppPreferences().cdnUrl().set(sStandIn.baseUrl() + "cdn");
        // Logged out: the silent update runs all the same.
        receive("updateVersion", "12");
        // The updateVersion message enqueues unique work named BackgroundContentUpdate; state
        // returns null until that work exists, so the loop keeps waiting.
        waitFor(() -> state("BackgroundContentUpdate") == WorkInfo.State.SUCCEEDED);
        assertEquals(GameShowIntegrityChecker.IntegrityCheckResult.OK,
                mApp.getGameShowRepositoryClient().getQuizplattformStorage().checkIntegrity("tierquiz", false));

        signIn(7);
        mApp.getAppPreferences().liveShows().set(new HashSet<>(Arrays.asList(
                new LiveShowPushState("tierquiz", true, true, "Tierquiz"))));
        // formatId and sourceTag are both tierquiz, which is now an enabled live show for the
        // signed-in user.
        receive("title", "Tierquiz", "message", "Neue Fragen!", "formatId", "tierquiz", "sourceTag", "tierquiz");
        // The tap intent holds an activity stack: SplashActivity at the bottom and
        // GameShowActivity on top, each flagged as coming from a push.
        Intent[] tap = shadowOf(onlyNotification().contentIntent).getSavedIntents();
        assertEquals(2, tap.length);
        assertEquals(SplashActivity.class.getName(), tap[0].getComponent().getClassName());
        assertTrue(tap[0].getBooleanExtra("push", false));
        assertEquals(GameShowActivity.class.getName(), tap[1].getComponent().getClassName());
        assertTrue(tap[1].getBooleanExtra("push", false));
    }

    @Test
    public void newsPushPostsANotificationWhoseTapOpensSplashAndTheWebPage() throws Exception {
        signIn(7);
        String url = sStandIn.baseUrl() + "cdn/global/pages/faq.html";
        // sourceTag is news, and the url is expected to reach WebViewActivity's url extra
        // unchanged.
        receive("title", "Neuigkeiten", "message", "Heute Abend live", "sourceTag", "news", "url", url);

        Notification notification = onlyNotification();
        assertEquals("Neuigkeiten", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Heute Abend live", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(2, tap.length);
        assertEquals(SplashActivity.class.getName(), tap[0].getComponent().getClassName());
        assertTrue(tap[0].getBooleanExtra("push", false));
        assertEquals(WebViewActivity.class.getName(), tap[1].getComponent().getClassName());
        assertEquals(url, tap[1].getStringExtra("url"));
    }

    @Test
    public void videoPushDownloadsTheVideoAndItsNotificationPlaysOrDeletesIt() throws Exception {
        signIn(7);
        // sourceTag 7 matches the signed-in user id; the download runs as unique work named after
        // the videoId.
        receive("title", "Quizabend", "message", "Das Video zur Show", "sourceTag", "7", "videoId", "clip1",
                "formatId", "quizabend", "deeplink", "round/2");
        waitFor(() -> state("clip1") == WorkInfo.State.SUCCEEDED);

        Notification notification = onlyNotification();
        assertEquals("Das Video zur Show", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        File[] videos = new File(mApp.getCacheDir(), "push_videos").listFiles();
        // Exactly one non-empty file in the cache's push_videos folder is the downloaded clip.
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0);

        notification.contentIntent.send();
        // Idling runs what the PendingIntent posted, so the started activity can be read next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(mApp).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player gets the local file path, formatId as surveyId and deeplink as deepLink.
        assertEquals(videos[0].getAbsolutePath(), player.getStringExtra("videoUrl"));
        assertEquals("quizabend", player.getStringExtra("surveyId"));
        assertEquals("round/2", player.getStringExtra("deepLink"));

        // Sending the delete intent, as dismissing the notification would, removes the cached
        // video.
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(videos[0].exists());
    }

    @Test
    public void pushForATagThatIsNotRegisteredIsDropped() throws Exception {
        signIn(7);
        // This test never sets the state to BY, and a message for that tag is expected to post no
        // notification.
        receive("message", "Nur für Bayern", "sourceTag", "BY");
        assertTrue(notifications().isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    private void signIn(int userId) {
        // The user id is written before the token.
        mApp.getProfilePreferences().userId().set(userId);
        mApp.getProfilePreferences().userToken().set("token-" + userId);
    }

    private void receive(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Even positions are keys and odd positions are values; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        // A fresh service instance handles each message. Idling afterwards lets posted main-thread
        // tasks, such as posting notifications, run before the assertions.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf(mApp.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private Notification onlyNotification() {
        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        return notifications.get(0);
    }

    private WorkInfo.State state(String uniqueWork) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(mApp).getWorkInfosForUniqueWork(uniqueWork).get();
            // Returns null while nothing has been enqueued under that name, so callers keep
            // waiting; only the first entry's state is read.
            return infos.isEmpty() ? null : infos.get(0).getState();
        } catch (Exception e) {
            // get() blocks on the future, and any failure becomes an assertion failure.
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper while background threads (WorkManager, Rx, OkHttp) work, for at most 30 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idle runs only tasks already due, without moving the looper's clock forward.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver makes this write the static field.
        field.set(null, null);
    }

    /** The registration job that the app enqueues (JobIntentService id 1000), run as the system would. */
    public static void registerPush() {
        Robolectric.setupService(RegistrationIntentService.class).onHandleWork(new Intent());
    }

    @SuppressWarnings("unchecked")
    public static List<String> hubTags() throws Exception {
        Field tags = NotificationHub.class.getDeclaredField("sTags");
        tags.setAccessible(true);
        // Copying gives a snapshot, so a later registration does not change a list already
        // returned.
        return new ArrayList<>((List<String>) tags.get(null));
    }
}
