package de.renvivex.quizplattform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.auth.AuthUtils;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;
import de.renvivex.quizplattform.storage.GameShowIntegrityChecker;
import de.renvivex.quizplattform.storage.QuizplattformStorage;
import de.renvivex.webcontainer.bridge.WebViewInterface;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The winner tool page comes from the URL the info response stored, talks to the app through
 * its part of the bridge and opens a game show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WinnerToolActivityTest.RecordingWebView.class)
public class WinnerToolActivityTest {

    /**
     * Started before and stopped after all tests; the host properties pointing at it are cleared
     * again in stopStandIn.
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
        for (String host : new String[]{"api", "media", "server", "terms"}) {
            System.clearProperty("quizplattform." + host);
        }
        sStandIn.stop();
    }

    @Test
    public void winnerToolPageLoadsFromTheStoredUrlAndStartsAShow() throws Exception {
        QuizplattformApplication application = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        signUpAndInstall(application, "tierquiz");
        assertEquals(sStandIn.baseUrl() + "cdn/global/winnertool/v1/index.html",
                application.getAppPreferences().winnerToolUrl().get());

        WinnerToolActivity activity = Robolectric.buildActivity(WinnerToolActivity.class,
                WinnerToolActivity.createLaunchIntent(application)).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals(application.getAppPreferences().winnerToolUrl().get(), shadowOf(webView).getLastLoadedUrl());

        // The bridge is looked up under the name "nativeInterface" and cast to WebViewInterface,
        // so the test can call it as the page script would.
        WebViewInterface page = (WebViewInterface) shadowOf(webView).getJavascriptInterface("nativeInterface");
        // The reply is not a return value but a script evaluated on the WebView, which runs once
        // the looper is idled; the newest recorded script is that reply.
        page.getInitConfig();
        idle();
        String call = RecordingWebView.CALLS.get(RecordingWebView.CALLS.size() - 1);
        // The text between the first '(' and the last ')' of the script is wrapped in brackets and
        // parsed as a JSON array of arguments. For example, cb("X") becomes ["X"], and element 0
        // is the Base64 string.
        String base64 = new JSONArray("[" + call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')) + "]").getString(0);
        // The decoded bytes are read as UTF-8 JSON, and the token inside must match the one
        // AuthUtils stored for the guest.
        JSONObject config = new JSONObject(new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals(application.getProfilePreferences().userToken().get(), config.getString("token"));

        // The show id is the same one that signUpAndInstall waited to see installed.
        page.startShowFormat("tierquiz", false);
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(GameShowActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tierquiz", started.getStringExtra("gameShowId"));

        // Back, pressed while the page has history and before the winner tool is gone, is taken
        // without a page left to ask.
        shadowOf(webView).setCanGoBack(true);
        // Nothing is asserted after this: the step passes as long as onBackPressed and the
        // following idle throw nothing.
        activity.onBackPressed();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The guest is marked as logged in, its name is stored, and AuthUtils writes the rest of the
     * response into the profile preferences before any show is fetched.
     */
    private static void signUpAndInstall(QuizplattformApplication application, String showId) throws Exception {
        RegisterAsGuestResponseModel guest = application.getUserApiFacade().getAuthManager()
                .registerAsGuest("Cool", "Ente", "s3cretPassw0rd16").getResponseModel();
        application.getGuestUserPreferences().setLoggedInAsGuest(true);
        application.getProfilePreferences().userName().set(guest.getUsername());
        AuthUtils.updateLocalPreferences(guest, application.getProfilePreferences());

        QuizplattformStorage storage = application.getGameShowRepositoryClient().getQuizplattformStorage();
        // The subscription stays open only while waiting, and its callbacks ignore both values and
        // errors, so progress is judged only by the storage integrity check.
        Disposable poll = application.getGameShowRepositoryClient().getGameShows().subscribe(show -> {
        }, error -> {
        });
        long deadline = System.currentTimeMillis() + 20_000;
        try {
            // Each pass advances the looper by 50 ms and sleeps 50 ms; after 20 seconds of
            // wall-clock time without an OK result, the test fails.
            while (storage.checkIntegrity(showId, false) != GameShowIntegrityChecker.IntegrityCheckResult.OK) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("show not installed");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
        } finally {
            // Disposing in finally ends the subscription even when the deadline assertion throws.
            poll.dispose();
        }
    }

    /** Records every script the app evaluates in a WebView: the connector calls to the page. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * The list is static and never cleared, so it keeps growing for the whole class and the
         * test reads only its last entry; CopyOnWriteArrayList lets adds from any thread run
         * alongside reads.
         */
        static final List<String> CALLS = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            CALLS.add(script);
            // Passing the call on to ShadowWebView keeps the shadow's own handling of the script.
            super.evaluateJavascript(script, callback);
        }
    }
}
