/*
 * Drives AuthActivity's guest sign-up on a Robolectric activity against BackendStandIn. The first
 * test clicks the prefix and avatar arrows and starts, then waits for the activity to finish. It
 * checks the stored token, name, key generation, guest credentials and avatar file, then waits
 * until the backend records the user as online from the app. The second test fills the backend's
 * username sequence with direct registrations, so the activity's own attempt fails; it expects the
 * error toast, a still-running activity with the start button enabled, and nothing stored.
 * onlineSource reads the backend's private per-token state through reflection.
 */
package de.renvivex.quizplattform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.storage.models.GuestUserData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Guest sign-up (and the enter it sends) through AuthActivity against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    private static BackendStandIn sStandIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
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
    public void guestPicksAvatarAndPrefixSignsUpAndEntersTheApp() throws Exception {
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();

        // One step each on prefix and avatar gives the name CoolEnte, which is read after idle
        // lets the view update.
        activity.findViewById(R.id.nextPrefixButton).performClick();
        activity.findViewById(R.id.nextAvatarButton).performClick();
        idle();
        assertEquals("CoolEnte", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        activity.findViewById(R.id.startButton).performClick();
        // waitUntil pumps the looper while the sign-up request runs, until the activity finishes.
        waitUntil(activity::isFinishing);

        String token = app.getProfilePreferences().userToken().get();
        assertEquals(32, token.length());
        // A number is appended to the picked name: CoolEnte is stored as CoolEnte1 for the first
        // guest with it.
        assertEquals("CoolEnte1", app.getProfilePreferences().userName().get());
        assertEquals(0, (int) app.getProfilePreferences().userTokenKeyGeneration().get());
        GuestUserData guest = app.getGuestUserPreferences().getStoredGuestUserData();
        assertEquals("CoolEnte1", guest.getUserName());
        // The generated password is exactly 16 letters or digits.
        assertTrue(guest.getPassword().matches("[a-zA-Z0-9]{16}"));
        assertTrue(new File(app.getFilesDir(), "avatars/avatar.png").length() > 0);
        // The new guest entered the app once, from the app itself.
        waitUntil(() -> "app".equals(onlineSource(token)));
    }

    @Test
    public void registerGuestErrorShowsItsMessageAndStoresNothing() {
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        // Registers USERNAME_SEQUENCE_LIMIT guests under the prefix and avatar that the untouched
        // activity is expected to use, taking every number in the sequence.
        for (int i = 0; i < BackendStandIn.USERNAME_SEQUENCE_LIMIT; i++) {
            app.getUserApiFacade().getAuthManager().registerAsGuest("Mega", "Frosch", "takenName" + i);
        }
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();

        activity.findViewById(R.id.startButton).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        // The toast text must equal the string resource for a full sequence.
        assertEquals(app.getString(R.string.auth_error_username_sequence_full), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The start button is enabled again, so a retry is possible.
        assertTrue(activity.findViewById(R.id.startButton).isEnabled());
        assertNull(app.getProfilePreferences().userToken().get());
        assertNull(app.getGuestUserPreferences().getStoredGuestUserData());
    }

    /** The stand-in keeps the online state per user token; its own state is read here. */
    private static String onlineSource(String token) {
        try {
            Field users = BackendStandIn.class.getDeclaredField("usersByToken");
            users.setAccessible(true);
            // The backend's monitor is held while its map is read. A token missing from the map
            // leaves user null, and getClass then throws.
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

    private static void idle() {
        // 500 ms of looper time lets delayed UI updates after the clicks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Each round moves the looper 20 ms and sleeps 20 ms; after 10 s of wall time the test
        // fails with "timed out".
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
