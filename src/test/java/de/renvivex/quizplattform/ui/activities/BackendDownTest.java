/*
 * Runs three first-launch paths against a backend that cannot be reached and checks that each one
 * fails visibly and leaves nothing behind. pointAtAClosedPort sets the four host system properties
 * before any test runs. As a result, every backend URL the app builds points at a loopback port
 * with no listener. Each test drives an activity, then waitUntil advances main-looper time and
 * sleeps in turn until the failure appears as a dialog, a toast or fallback text.
 */
package de.renvivex.quizplattform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The first-launch jobs with the backend down: every host points at a closed port on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendDownTest {

    private static String sDeadUrl;

    @BeforeClass
    public static void pointAtAClosedPort() throws Exception {
        // Port 0 lets the operating system pick a free port. Closing the socket at the end of the
        // try block leaves that port with no listener, so connections to sDeadUrl are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            sDeadUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        for (String host : new String[]{"api", "media", "server", "terms"}) {
            System.setProperty("quizplattform." + host, sDeadUrl);
        }
    }

    @Test
    public void splashShowsTheConnectionErrorDialogAndLaunchesNothing() {
        QuizplattformApplication app = app();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        // The dialog appears only after the failed request reports back, which is why the test
        // polls instead of idling once.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertEquals(app.getString(R.string.connectivity_error),
                shadowOf((ProgressDialog) dialog).getMessage().toString());
        // The splash stays open behind the dialog and starts no next screen.
        assertFalse(splash.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        splash.pause().stop().destroy();
    }

    @Test
    public void signUpShowsTheGeneralErrorAndStoresNothing() {
        QuizplattformApplication app = app();
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();

        activity.findViewById(R.id.startButton).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.general_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(app.getProfilePreferences().userToken().get());
    }

    @Test
    public void privacyAgreementShowsTheBundledFallbackWhenTheConfigCannotBeFetched() {
        // The config is fetched from the dead URL before the activity is built, so no customer
        // config is available and the activity must use its bundled text.
        app().getUserApiFacade().getCustomerConfigManager().fetch(sDeadUrl + "cdn/global/customerconfig.json");

        PrivacyAgreementActivity activity = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        // Runs the tasks posted during setup so the text is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((TextView) activity.findViewById(R.id.text)).getText().toString()
                .startsWith("Datenschutzerklärung: Wir verarbeiten deine Daten nur"));
    }

    private static QuizplattformApplication app() {
        return (QuizplattformApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Polls condition for up to 10 s of wall time. Each round advances the paused main looper by
     * 20 ms so posted and delayed tasks run, then sleeps 20 ms so background threads can finish
     * their network calls. Once the deadline passes it fails with "timed out".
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
