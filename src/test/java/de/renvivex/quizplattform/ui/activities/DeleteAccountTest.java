/*
 * Deletes a guest account from SettingsActivity against a backend started by BackendStandIn and
 * checks both outcomes. signedUpGuest registers a guest on that backend and stores its token, name
 * and credentials as the sign-up would. confirmDeletion finds the delete entry by its text, checks
 * the confirmation message and presses OK. With the right stored password, the app clears its
 * preferences and restarts at SplashActivity, and the backend reports the profile deleted. With a
 * wrong one, a toast shows and the account and preferences stay.
 */
package de.renvivex.quizplattform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;
import de.renvivex.quizplattform.storage.models.GuestUserData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Account deletion from Settings against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {

    /**
     * The password used at registration; the second test stores a different one so deletion fails.
     */
    private static final String PASSWORD = "guestPassw0rd123";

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
    public void confirmedDeletionDeletesTheGuestClearsPreferencesAndGoesToTheSplash() {
        QuizplattformApplication app = app();
        String token = signedUpGuest(app, "Wiss", PASSWORD);
        // Set to 1 so the reset to 0 after deletion can be seen.
        app.getAppPreferences().acceptedPrivacyPolicyVersion().set(1);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        confirmDeletion(activity);
        // Deletion completes later; peek waits for a queued activity start without consuming it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the old screens, so nothing from the deleted account
        // stays on the back stack.
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(app.getProfilePreferences().userToken().get());
        assertEquals(0, (int) app.getAppPreferences().acceptedPrivacyPolicyVersion().get());
        // Asks the backend directly with the old token, independent of the app's cleared local
        // state.
        assertTrue(app.getUserApiFacade().getProfileManager().getData(token).getResponseModel().isDeleted());
    }

    @Test
    public void wrongPasswordKeepsTheAccountAndShowsTheError() {
        QuizplattformApplication app = app();
        String token = signedUpGuest(app, "KiKA", PASSWORD);
        // Replaces the stored credentials with a password other than PASSWORD, so the backend
        // refuses the deletion.
        app.getGuestUserPreferences().setStoredGuestUserData(new GuestUserData("KiKAFrosch1", "notThePassword12"));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        confirmDeletion(activity);
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.auth_error_could_not_delete_account), ShadowToast.getTextOfLatestToast());
        assertEquals(token, app.getProfilePreferences().userToken().get());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The profile must still be live on the backend.
        assertTrue(!app.getUserApiFacade().getProfileManager().getData(token).getResponseModel().isDeleted());
    }

    /** Stores a stand-in guest the way the sign-up does. */
    private static String signedUpGuest(QuizplattformApplication app, String prefix, String password) {
        // Runs synchronously on the test thread, so the guest exists before any activity starts.
        RegisterAsGuestResponseModel guest = app.getUserApiFacade().getAuthManager()
                .registerAsGuest(prefix, "Frosch", password).getResponseModel();
        app.getProfilePreferences().userToken().set(guest.getUserToken());
        app.getProfilePreferences().userName().set(guest.getUsername());
        app.getProfilePreferences().userTokenKeyGeneration().set(0);
        app.getGuestUserPreferences().setLoggedInAsGuest(true);
        // Settings reads these stored credentials when deleting; the second test changes them to
        // make deletion fail.
        app.getGuestUserPreferences().setStoredGuestUserData(new GuestUserData(guest.getUsername(), password));
        return guest.getUserToken();
    }

    private static void confirmDeletion(SettingsActivity activity) {
        View delete = findText(activity.getWindow().getDecorView(), activity.getString(R.string.settings_delete_account));
        assertNotNull(delete);
        delete.performClick();
        // Read right after the click, so the latest alert dialog is the one the click opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.settings_delete_account_dialog_text), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches too.
        // The first match in depth-first order wins, and null means no match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static QuizplattformApplication app() {
        return (QuizplattformApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Polls for up to 10 s of wall time. Each round advances the main looper 20 ms and sleeps 20
     * ms, so both posted tasks and background network threads make progress.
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
