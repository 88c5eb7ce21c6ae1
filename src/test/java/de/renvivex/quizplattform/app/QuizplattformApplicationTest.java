package de.renvivex.quizplattform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.logic.notifications.DefaultPushNotificationHandler;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;

import io.reactivex.disposables.Disposable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Start-up as Robolectric creates the application from the manifest, and the online state
 * its process observer reports, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizplattformApplicationTest {

    private static BackendStandIn sStandIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The data folder is resolved against the working directory the tests run in.
        sStandIn = BackendStandIn.start(0, Paths.get("stubs", "backend", "data"));
        for (String host : new String[]{"api", "media", "server", "terms"}) {
            System.setProperty("quizplattform." + host, sStandIn.baseUrl());
        }
    }

    @AfterClass
    public static void stopStandIn() {
        sStandIn.stop();
    }

    @Test
    public void startUpJoinsThePollToTheStoredAppInfoAndRegistersThePushReceiver() {
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();

        // Subscribing starts the poll; the empty handlers drop both values and errors, so the
        // assertions rest only on what the poll stored.
        Disposable polling = app.getGameShowRepositoryClient().getGameShows().subscribe(show -> { }, error -> { });
        try {
            // activeProgram is the last value the info interceptor writes.
            waitUntil(() -> !app.getAppPreferences().activeProgram().get().isEmpty());
        } finally {
            // Disposing in finally stops the poll even when the wait times out.
            polling.dispose();
        }

        assertEquals(sStandIn.baseUrl() + "cdn", app.getAppPreferences().cdnUrl().get());
        // Only the prefix is checked, so any path after the v1/ segment is accepted.
        assertTrue(app.getAppPreferences().winnerToolUrl().get().startsWith(sStandIn.baseUrl() + "cdn/global/winnertool/v1/"));
        assertEquals("abend", app.getAppPreferences().activeProgram().get());
        // Exactly one receiver may match the action, and it must be the push handler.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent("pushMessageAction"));
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof DefaultPushNotificationHandler);
    }

    @Test
    public void processObserverEntersInTheForegroundAndLeavesInTheBackground() {
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        // Earlier tests in this process may have left the process lifecycle started: begin in the background.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        RegisterAsGuestResponseModel guest = app.getUserApiFacade().getAuthManager()
                .registerAsGuest("Supi", "Hase", "onlineGuest12345").getResponseModel();
        // The token is stored before ON_START, so the first foreground transition already has a
        // user token to report.
        app.getProfilePreferences().userToken().set(guest.getUserToken());

        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        waitUntil(() -> "app".equals(onlineSource(guest.getUserToken())));
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        waitUntil(() -> onlineSource(guest.getUserToken()) == null);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        waitUntil(() -> "app".equals(onlineSource(guest.getUserToken())));
    }

    /** The stand-in keeps the online state per user token; its own state is read here. */
    private static String onlineSource(String token) {
        try {
            Field users = BackendStandIn.class.getDeclaredField("usersByToken");
            users.setAccessible(true);
            synchronized (sStandIn) {
                Object user = ((Map<?, ?>) users.get(sStandIn)).get(token);
                Field source = user.getClass().getDeclaredField("onlineSource");
                source.setAccessible(true);
                return (String) source.get(user);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives up after 10 s. Each round advances the paused main looper by 20 ms of virtual time and
     * sleeps 20 ms of real time, so both main-thread tasks and background threads make progress.
     * The condition is checked before the deadline, so one that holds on the first check never
     * fails.
     */
    private static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
