/*
 * Checks that the app's game-show poll renews the user token when the stored key generation lags
 * behind, against a BackendStandIn whose base URL every app host property points to. The first
 * test stores a token from one explicit renewal but labels it generation 0. It then drives the
 * poll through getGameShows until the user id appears, and expects a new token at generation 2
 * that the profile endpoint accepts. The second test stores a token at generation 3, polls until
 * the repository client emits an error event, and expects both stored values untouched. poll keeps
 * the getGameShows subscription alive only while waitUntil pumps the main looper.
 */
package de.renvivex.quizplattform.logic.user.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;
import de.renvivex.quizplattform.storage.ProfilePreferences;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Token renewal on the app's own info poll against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTokenRenewalHandlerTest {

    private static BackendStandIn sStandIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sStandIn = BackendStandIn.start(0, Paths.get("stubs", "backend", "data"));
        for (String host : new String[]{"api", "media", "server", "terms"}) {
            // Set in @BeforeClass, so all four hosts already resolve to the backend's URL when a
            // test gets its application.
            System.setProperty("quizplattform." + host, sStandIn.baseUrl());
        }
    }

    @AfterClass
    public static void stopStandIn() {
        sStandIn.stop();
    }

    @Test
    public void infoWithANewKeyGenerationRenewsAndStoresTheToken() {
        QuizplattformApplication app = app();
        AuthManager authManager = app.getUserApiFacade().getAuthManager();
        RegisterAsGuestResponseModel guest = authManager.registerAsGuest("Blöd", "Maus", "renewalGuest1234").getResponseModel();
        // The server moved the guest on to key generation 1; the app still holds generation 0.
        String outdated = authManager.renewUserToken(guest.getUserToken()).getResponseModel().getUserToken();
        ProfilePreferences profile = app.getProfilePreferences();
        // Pairing the generation-1 token with generation 0 is what makes the app see its key as
        // outdated on the next poll.
        profile.userToken().set(outdated);
        profile.userTokenKeyGeneration().set(0);

        // The user id is stored last, after the key generation and the token.
        poll(app, () -> profile.userId().get() != 0);

        assertFalse(outdated.equals(profile.userToken().get()));
        // Registration gave generation 0 and the explicit renewal gave 1, so the renewal triggered
        // by the poll lands on 2.
        assertEquals(2, (int) profile.userTokenKeyGeneration().get());
        assertEquals(guest.getUserId(), (int) profile.userId().get());
        // A null error model means the backend accepts the renewed token for profile data.
        assertNull(app.getUserApiFacade().getProfileManager().getData(profile.userToken().get()).getErrorModel());
    }

    @Test
    public void refusedRenewalFailsThePollAndKeepsTheStoredToken() {
        QuizplattformApplication app = app();
        ProfilePreferences profile = app.getProfilePreferences();
        String unknown = "00000000000000000000000000000000";
        profile.userToken().set(unknown);
        profile.userTokenKeyGeneration().set(3);
        // Error events can arrive on a background thread while the test thread reads the list,
        // hence a copy-on-write list.
        List<GameShowRepositoryClient.Error> errors = new CopyOnWriteArrayList<>();
        CompositeDisposable subscriptions = new CompositeDisposable();
        // Subscribing before polling means an error emitted by the first request is not missed.
        subscriptions.add(app.getGameShowRepositoryClient().getErrorEvents().subscribe(errors::add));

        try {
            poll(app, () -> !errors.isEmpty());
        } finally {
            subscriptions.dispose();
        }

        // The refused renewal must not overwrite the stored token or its generation.
        assertEquals(unknown, profile.userToken().get());
        assertEquals(3, (int) profile.userTokenKeyGeneration().get());
    }

    private static void poll(QuizplattformApplication app, BooleanSupplier until) {
        // Subscribing starts the requests, and both handlers ignore results and errors because the
        // caller waits only on its own condition. Disposing in finally stops the polling even when
        // waitUntil times out.
        CompositeDisposable polling = new CompositeDisposable(
                app.getGameShowRepositoryClient().getGameShows().subscribe(show -> { }, error -> { }));
        try {
            waitUntil(until);
        } finally {
            polling.dispose();
        }
    }

    private static QuizplattformApplication app() {
        return (QuizplattformApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Each round advances the main looper's clock by 20 ms so posted and delayed tasks run, then
     * sleeps 20 ms so background threads make progress. After 10 s of wall time the assertion
     * fails with "timed out".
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
