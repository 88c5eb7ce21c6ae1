package de.renvivex.quizplattform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.auth.AuthManager;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Launch gate and customer config: the splash screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Created in startStandIn and stopped in stopStandIn; it is static because JUnit's class-level
     * hooks are static.
     */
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
    public void firstLaunchFetchesTheConfigAndStacksOverviewSignUpAndPrivacyAgreement() {
        QuizplattformApplication app = app();

        // The names come back newest first, so the first entry is the screen the user sees on top.
        List<String> started = runSplash(app);

        // Top of the stack first: the agreement, then the sign-up, over the overview.
        assertEquals(List.of(PrivacyAgreementActivity.class.getName(), AuthActivity.class.getName(),
                OverviewActivity.class.getName()), started);
        // The config came from the info response's kccu, not from the bundled fallback.
        assertTrue(app.getUserApiFacade().getCustomerConfigManager().currentConfig().privacyText()
                .startsWith("Wir speichern nur, was das Quiz braucht"));
    }

    @Test
    public void returningUserWhoAcceptedThePrivacyPolicyGoesStraightToTheOverview() {
        QuizplattformApplication app = app();
        app.getProfilePreferences().userToken().set(registerGuest(app, "Cool").getUserToken());
        app.getAppPreferences().acceptedPrivacyPolicyVersion().set(1);

        assertEquals(List.of(OverviewActivity.class.getName()), runSplash(app));
    }

    @Test
    public void deletedAccountIsClearedAndSentToSignUpWithItsDialog() {
        QuizplattformApplication app = app();
        RegisterAsGuestResponseModel guest = registerGuest(app, "Crazy");
        String password = "deletedGuest1234";
        AuthManager authManager = app.getUserApiFacade().getAuthManager();
        // The account is deleted on the backend before its token is stored locally, so the splash
        // starts with a token the backend no longer accepts.
        assertNull(authManager.deleteAccount(guest.getUserToken(), password).getErrorModel());
        app.getProfilePreferences().userToken().set(guest.getUserToken());
        app.getProfilePreferences().userName().set(guest.getUsername());
        // As the sign-up stores it: guests start at key generation 0.
        app.getProfilePreferences().userTokenKeyGeneration().set(0);
        app.getAppPreferences().acceptedPrivacyPolicyVersion().set(1);

        // Full intents are kept rather than class names, because the sign-up intent is reused
        // below to build AuthActivity with whatever extras the splash put on it.
        List<Intent> started = new ArrayList<>();
        runSplash(app, started);

        assertEquals(2, started.size());
        Intent signUp = started.get(0);
        assertEquals(AuthActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(OverviewActivity.class.getName(), started.get(1).getComponent().getClassName());
        // The splash resets the token to null and the name to an empty string, so the next launch
        // has no stale identity.
        assertNull(app.getProfilePreferences().userToken().get());
        assertEquals("", app.getProfilePreferences().userName().get());

        // Building AuthActivity from the splash's own intent is what makes the deleted-account
        // dialog appear; getLatestAlertDialog returns the most recently shown dialog.
        Robolectric.buildActivity(AuthActivity.class, signUp).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.account_deleted_dialog_text),
                shadowOf(dialog).getMessage().toString());
    }

    /**
     * The password is the one the deleted-account test passes to deleteAccount, so that test can
     * delete the guest registered here.
     */
    private RegisterAsGuestResponseModel registerGuest(QuizplattformApplication app, String prefix) {
        return app.getUserApiFacade().getAuthManager()
                .registerAsGuest(prefix, "Frosch", "deletedGuest1234").getResponseModel();
    }

    private static QuizplattformApplication app() {
        return (QuizplattformApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Reduces the collected intents to component class names, keeping the newest-first order.
     */
    private static List<String> runSplash(QuizplattformApplication app) {
        List<Intent> started = new ArrayList<>();
        runSplash(app, started);
        List<String> names = new ArrayList<>();
        started.forEach(intent -> names.add(intent.getComponent().getClassName()));
        return names;
    }

    /** Starts the splash as the launcher does and collects what it started, top of the stack first. */
    private static void runSplash(QuizplattformApplication app, List<Intent> started) {
        // setup() drives the splash through create, start and resume, as a launch from the home
        // screen would.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> splash.get().isFinishing());
        // Destroying it ends the presenter's polling subscription.
        splash.pause().stop().destroy();
        Intent intent;
        // Each call removes and returns the most recently started intent, so draining the list
        // yields the stack from top to bottom.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(intent);
        }
    }

    private static void waitUntil(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Advancing the paused main looper by 20 ms runs posted and delayed UI work, and the
            // real sleep gives background network threads time to answer; at about 20 ms per pass,
            // the loop allows roughly 500 passes before failing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an assertion failure, so the test stops instead of carrying
                // on with a half-finished splash.
                throw new AssertionError(e);
            }
        }
    }
}
