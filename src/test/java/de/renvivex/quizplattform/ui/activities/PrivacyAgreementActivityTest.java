/*
 * Checks PrivacyAgreementActivity under Robolectric with a BackendStandIn serving the stub data
 * directory unchanged and the four host properties pointed at it. One test fetches the customer
 * config first, then checks the shown title and text and that accepting stores the version and
 * finishes. The other leaves with back and checks that no version is stored.
 */
package de.renvivex.quizplattform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

/**
 * Privacy agreement with the customer config the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementActivityTest {

    private static BackendStandIn sStandIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Served straight from the stub directory because no test here changes the files.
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
    public void showsTheFetchedPrivacyTextAndAcceptStoresTheVersion() {
        QuizplattformApplication app = app();
        // The kccu the stand-in's info response names, fetched as the splash does.
        app.getUserApiFacade().getCustomerConfigManager().fetch(sStandIn.baseUrl() + "cdn/global/customerconfig.json");

        PrivacyAgreementActivity activity = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();
        // Runs the posted UI work before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.privacy_title), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.text)).getText().toString()
                .startsWith("Wir speichern nur, was das Quiz braucht"));
        activity.findViewById(R.id.button).performClick();
        // Accepting stores version 1 and finishes the activity in the same click.
        assertEquals(1, (int) app.getAppPreferences().acceptedPrivacyPolicyVersion().get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesTheAppWithoutAccepting() {
        PrivacyAgreementActivity activity = Robolectric.buildActivity(PrivacyAgreementActivity.class).setup().get();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        // Still 0 because this test never accepts; Robolectric gives each test a fresh application
        // and preferences.
        assertEquals(0, (int) app().getAppPreferences().acceptedPrivacyPolicyVersion().get());
    }

    private static QuizplattformApplication app() {
        return (QuizplattformApplication) RuntimeEnvironment.getApplication();
    }
}
