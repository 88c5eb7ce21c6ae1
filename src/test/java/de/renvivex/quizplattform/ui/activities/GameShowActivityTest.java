/*
 * Plays installed shows in GameShowActivity the way their page would. Before each test,
 * signUpAndInstall registers a guest on the BackendStandIn backend and lets the app's repository
 * client install tierquiz and quizabend. A test then launches the activity and takes the
 * nativeInterface object registered on the WebView as page. It calls that object's methods
 * directly and reads the replies from the scripts the RecordingWebView shadow records in CALLS;
 * calls, lastCall and argumentOf pick those scripts apart. idle runs due main-looper tasks, while
 * waitUntil also sleeps for replies that need the network.
 */
package de.renvivex.quizplattform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ui.PlayerView;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.auth.AuthUtils;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;
import de.renvivex.quizplattform.storage.GameShowIntegrityChecker;
import de.renvivex.quizplattform.storage.QuizplattformStorage;
import de.renvivex.webcontainer.WebContainerComponent;
import de.renvivex.webcontainer.bridge.WebViewInterface;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A show installed from the backend stand-in is played in GameShowActivity. The test plays
 * the page: it calls the page bridge (nativeInterface) and reads the connector calls sent back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameShowActivityTest.RecordingWebView.class)
// The splash image is decoded through ImageDecoder, which needs the native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameShowActivityTest {

    /**
     * Shared by all tests. Its baseUrl() becomes every host property, and those properties are
     * cleared after the class.
     */
    private static BackendStandIn sStandIn;

    private QuizplattformApplication mApplication;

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

    @Before
    public void signUpAndInstallShows() {
        // CALLS is static, so entries left by the previous test are dropped first.
        RecordingWebView.CALLS.clear();
        mApplication = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        signUpAndInstall(mApplication, "tierquiz", "quizabend");
    }

    @Test
    public void showPageIsLoadedAnsweredThroughTheBridgeAndLeftToTheOverview() throws Exception {
        ActivityController<GameShowActivity> controller = launch("tierquiz");
        GameShowActivity activity = controller.get();
        WebView webView = webView();
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The page loads from the installed copy on disk, with a "?rand=" query after the file
        // URI.
        assertTrue(loaded, loaded.startsWith(new File(showRoot("tierquiz"), "app/index.html").toURI() + "?rand="));
        ImageView splash = activity.findViewById(R.id.splash_image);
        assertEquals(View.VISIBLE, splash.getVisibility());

        // The page asks for its configuration, reads its questions and hides the splash.
        WebViewInterface page = page();
        page.getInitConfig();
        idle();
        // The configuration arrives as a single Base64 string argument holding UTF-8 JSON.
        JSONObject config = new JSONObject(new String(Base64.decode(
                argumentOf(lastCall("onInitConfigurationReceived")), Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals(mApplication.getProfilePreferences().userToken().get(), config.getString("token"));
        // cdnUrl is the backend base URL with "cdn" appended; the base URL already ends in "/".
        assertEquals(sStandIn.baseUrl() + "cdn", config.getString("cdnUrl"));
        assertEquals("1.1.0", config.getString("externalVersion"));

        page.getFileContent("assets/data/questions.json");
        idle();
        String questions = argumentOf(lastCall("onFileRead"));
        // The installed questions file must equal the copy under stubs/backend/data, compared as
        // UTF-8 text.
        assertEquals(new String(java.nio.file.Files.readAllBytes(Paths.get("stubs/backend/data/show/assets/data/questions.json")),
                StandardCharsets.UTF_8), questions);

        page.hideSplashScreen();
        idle();
        // idle does not move the looper clock, so the splash is still shown here. It disappears
        // only after one second of looper time.
        assertEquals(View.VISIBLE, splash.getVisibility());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());

        // "Zurück zur Übersicht" on the page.
        page.stopShowFormat();
        idle();
        assertEquals(OverviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profilePersistedValuesAndProfileUpdatesReachThePage() throws Exception {
        launch("tierquiz");
        WebViewInterface page = page();

        page.getProfile();
        idle();
        // Unlike the configuration, the profile arrives as plain JSON, not Base64.
        JSONObject profile = new JSONObject(argumentOf(lastCall("onProfileReceived")));
        assertEquals(mApplication.getProfilePreferences().userName().get(), profile.getString("name"));

        // Replies are recorded in call order: index 0 answers "round" with "2", and index 1
        // answers "unknown" with an empty string.
        page.persistValue("round", "2");
        page.getPersistedValue("round");
        page.getPersistedValue("unknown");
        idle();
        List<String> persisted = calls("onPersistedValueReceived");
        assertEquals("javascript:connector.onPersistedValueReceived(\"2\")", persisted.get(0));
        assertEquals("javascript:connector.onPersistedValueReceived(\"\")", persisted.get(1));

        // setdata goes to the stand-in; the fields the page sent are mirrored into the profile.
        page.setProfileData("{\"email\":\"quiz@example.org\",\"age\":\"12\"}");
        // setProfileData goes over the network, so it needs waitUntil rather than idle.
        waitUntil(() -> !calls("onSetProfileData").isEmpty());
        assertEquals("javascript:connector.onSetProfileDataSuccessCallback()", lastCall("onSetProfileData"));
        // Only email is checked for mirroring; age is sent but not asserted.
        assertEquals("quiz@example.org", mApplication.getProfilePreferences().email().get());
    }

    @Test
    public void filesOutsideTheShowsAppFolderAreNotRead() throws Exception {
        launch("tierquiz");
        // secret.txt sits in the show root beside app/, outside the folder the page may read.
        File secret = new File(showRoot("tierquiz"), "secret.txt");
        java.nio.file.Files.write(secret.toPath(), "geheim".getBytes(StandardCharsets.UTF_8));
        WebViewInterface page = page();

        // These requests leave the app folder or name a missing file. None of them may produce any
        // onFileRead call, not even an empty one.
        page.getFileContent("../secret.txt");
        page.getFileContent("assets/../../secret.txt");
        page.getFileContent("missing.json");
        idle();
        assertTrue(calls("onFileRead").isEmpty());

        // Normalizes to index.html inside the app folder, so it is served; the page's own markup
        // mentions nativeInterface.
        page.getFileContent("./assets/../index.html");
        idle();
        assertTrue(argumentOf(lastCall("onFileRead")).contains("nativeInterface"));
        // Script in the file page itself reaches neither other files nor other origins.
        assertFalse(webView().getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView().getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void splashShowsTheVersionedImageOrFallsBackToSplashJpg() throws Exception {
        // quizabend has splash version "1": its bundle brings app/assets/images/splash1.jpg.
        File images = new File(showRoot("quizabend"), "app/assets/images");
        File versioned = new File(images, "splash1.jpg");
        ActivityController<GameShowActivity> first = launch("quizabend");
        assertSameImage(versioned, first.get().findViewById(R.id.splash_image));
        // The first activity is torn down before the file changes and a second one launches.
        first.pause().stop().destroy();

        // Without it, splash.jpg is shown.
        assertTrue(versioned.delete());
        File fallback = new File(images, "splash.jpg");
        // A 4x4 solid red image, PNG-encoded, written under the name splash.jpg.
        writeImage(fallback, Color.RED);
        assertSameImage(fallback, launch("quizabend").get().findViewById(R.id.splash_image));
    }

    /**
     * Compares only the width and the pixel at (1, 1), so both images must be at least 2x2.
     */
    private static void assertSameImage(File expected, ImageView view) {
        Bitmap file = BitmapFactory.decodeFile(expected.getPath());
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(file.getWidth(), shown.getWidth());
        assertEquals(file.getPixel(1, 1), shown.getPixel(1, 1));
    }

    @Test
    public void backGoesToThePageWhileItHasHistoryThenToTheOverview() {
        ActivityController<GameShowActivity> controller = launch("tierquiz");
        GameShowActivity activity = controller.get();
        ShadowWebView webView = shadowOf(webView());

        // With history, back is forwarded to the page as connector.onBackButtonPressed() and the
        // activity stays.
        webView.setCanGoBack(true);
        activity.onBackPressed();
        idle();
        assertEquals("javascript:connector.onBackButtonPressed()", lastCall("onBackButtonPressed"));
        assertFalse(activity.isFinishing());

        // Without history, back leaves for the overview.
        webView.setCanGoBack(false);
        activity.onBackPressed();
        idle();
        assertEquals(OverviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuDialogAndPagesOpenedForThePage() {
        ActivityController<GameShowActivity> controller = launch("tierquiz");
        GameShowActivity activity = controller.get();
        WebViewInterface page = page();

        // Dynamic menu entries from the page, shown in the main menu; a click runs the callback.
        page.populateMenuItems("[{\"callback\":\"openRules\",\"title\":\"Spielregeln\",\"iconPath\":\"assets/rules.png\"}]");
        page.displayMenu();
        idle();
        DialogFragment menu = null;
        // The last DialogFragment in the manager's list is taken as the menu.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                menu = (DialogFragment) fragment;
            }
        }
        assertNotNull("no main menu", menu);
        View entry = findText(menu.getDialog().getWindow().getDecorView(), "Spielregeln");
        assertNotNull("no dynamic entry", entry);
        // The click goes to the nearest ancestor of the title with a listener, since the title
        // view itself may have none.
        clickableParent(entry).performClick();
        idle();
        assertEquals("javascript:connector.openRules()", lastCall("openRules"));

        // A native dialog: OK answers with the page's positive callback.
        page.requestDialog("Aufgeben?", "Die Runde endet.", "onGiveUp", "onContinue", null, null);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Die Runde endet.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("javascript:connector.onGiveUp()", lastCall("onGiveUp"));
        assertFalse(dialog.isShowing());

        // Links: external ones go to the system, others and HTML to the in-app web page.
        page.launchUrl(sStandIn.baseUrl() + "cdn/global/pages/rules.html");
        page.launchUrl("https://example.org/", true);
        page.viewHtml("<p>Hallo</p>");
        idle();
        List<Intent> started = new java.util.ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue.
        for (Intent next; (next = shadowOf(mApplication).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        // Three calls give three starts, matched with anyMatch in any order. The backend URL opens
        // WebViewActivity with a "url" extra, the URL flagged true goes out as ACTION_VIEW, and
        // the HTML arrives as a "content" extra.
        assertEquals(3, started.size());
        assertTrue(started.toString(), started.stream().anyMatch(intent -> intent.getComponent() != null
                && WebViewActivity.class.getName().equals(intent.getComponent().getClassName())
                && (sStandIn.baseUrl() + "cdn/global/pages/rules.html").equals(intent.getStringExtra("url"))));
        assertTrue(started.stream().anyMatch(intent -> Intent.ACTION_VIEW.equals(intent.getAction())
                && "https://example.org/".equals(intent.getDataString())));
        assertTrue(started.stream().anyMatch(intent -> "<p>Hallo</p>".equals(intent.getStringExtra("content"))));
    }

    @Test
    public void streamCallsDriveTheVideoOverlayAndTimesComeBack() {
        ActivityController<GameShowActivity> controller = launch("tierquiz");
        PlayerView player = findView(controller.get().getWindow().getDecorView(), PlayerView.class);
        assertNotNull(player);
        WebViewInterface page = page();

        page.startStream(sStandIn.baseUrl() + "media/stream.m3u8");
        idle();
        // Translation 0 means the player sits in place while streaming.
        assertEquals(0f, player.getTranslationX(), 0f);
        page.currentStreamTime();
        page.currentVODTime();
        idle();
        // Each of the two time requests answers once through currentTimeCallback; only the first
        // answer is checked against -1.0.
        List<String> times = calls("currentTimeCallback");
        assertEquals(2, times.size());
        assertFalse(times.get(0), times.get(0).contains("-1.0"));

        page.stopStream();
        idle();
        // Stopping moves the player off its place rather than removing it.
        assertTrue(player.getTranslationX() != 0f);
        // A new size while hidden keeps the stream's place for when it shows again.
        page.setVideoPlayerOptions("{\"width\":100,\"height\":50}");
        page.setVideoPlayerOptions("{\"visible\":true}");
        idle();
        assertEquals(0f, player.getTranslationX(), 0f);
    }

    // ---- helpers ----

    private ActivityController<GameShowActivity> launch(String showId) {
        // setup takes the activity through create, start and resume; idle then runs the tasks
        // posted during setup.
        ActivityController<GameShowActivity> controller = Robolectric.buildActivity(GameShowActivity.class,
                GameShowActivity.createLaunchIntent(mApplication, showId)).setup();
        idle();
        return controller;
    }

    private File showRoot(String showId) {
        return mApplication.getGameShowRepositoryClient().getQuizplattformStorage().getGameShowRootDirectory(showId);
    }

    private WebView webView() {
        // The WebView is held by the application's web container as its first child, not by the
        // activity.
        WebContainerComponent container = mApplication.getWebContainer();
        return (WebView) container.getChildAt(0);
    }

    private WebViewInterface page() {
        // The object the activity registered under the JavaScript name "nativeInterface".
        return (WebViewInterface) shadowOf(webView()).getJavascriptInterface("nativeInterface");
    }

    static void idle() {
        // Runs tasks due at the current looper time without moving the clock, so delayed tasks
        // such as hiding the splash stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier condition) {
        // Allows up to 20 s of wall time. Each round advances the looper 50 ms and sleeps 50 ms so
        // network threads can deliver.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs a guest up at the stand-in the way AuthPresenter stores it, then lets the app's own
     * repository client poll the info and install the shows' bundles.
     */
    static void signUpAndInstall(QuizplattformApplication application, String... showIds) {
        RegisterAsGuestResponseModel guest = application.getUserApiFacade().getAuthManager()
                .registerAsGuest("Mega", "Frosch", "s3cretPassw0rd16").getResponseModel();
        application.getGuestUserPreferences().setLoggedInAsGuest(true);
        application.getProfilePreferences().userName().set(guest.getUsername());
        // Stores the token from the registration response; userName is set separately just above.
        AuthUtils.updateLocalPreferences(guest, application.getProfilePreferences());

        QuizplattformStorage storage = application.getGameShowRepositoryClient().getQuizplattformStorage();
        // Subscribing starts polling and installing. Results and errors are ignored because
        // progress is read from storage instead.
        Disposable poll = application.getGameShowRepositoryClient().getGameShows().subscribe(show -> {
        }, error -> {
        });
        try {
            waitUntil(() -> {
                for (String id : showIds) {
                    // Every requested show must pass checkIntegrity with OK, and winnerToolUrl
                    // must be stored, before the wait ends.
                    if (storage.checkIntegrity(id, false) != GameShowIntegrityChecker.IntegrityCheckResult.OK) {
                        return false;
                    }
                }
                return application.getAppPreferences().winnerToolUrl().get() != null;
            });
        } finally {
            // Disposed even on timeout so polling does not run on into later tests.
            poll.dispose();
        }
    }

    static List<String> calls(String function) {
        List<String> found = new java.util.ArrayList<>();
        for (String call : RecordingWebView.CALLS) {
            // Matches by prefix. For example, "onSetProfileData" also matches the recorded
            // onSetProfileDataSuccessCallback() call, which the profile test relies on.
            if (call.startsWith("javascript:connector." + function)) {
                found.add(call);
            }
        }
        return found;
    }

    static String lastCall(String function) {
        List<String> found = calls(function);
        // On failure, the message lists every recorded call.
        assertFalse("no connector." + function + " in " + RecordingWebView.CALLS, found.isEmpty());
        return found.get(found.size() - 1);
    }

    /** The single string argument of a connector call. */
    static String argumentOf(String call) throws Exception {
        // Takes the text between the first '(' and the last ')' and parses it as a JSON array,
        // which unescapes the script's string literal. For example,
        // connector.onPersistedValueReceived("2") gives 2. A call with no argument yields an empty
        // array, and getString(0) then throws.
        String quoted = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
        return new org.json.JSONArray("[" + quoted + "]").getString(0);
    }

    private static void writeImage(File file, int color) throws Exception {
        // 4x4 so assertSameImage can read pixel (1, 1); the quality value has no effect on PNG
        // output.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static View findText(View view, String text) {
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

    private static View clickableParent(View view) {
        // Climbs until a view has a click listener or the parent is no longer a View. In the
        // second case the top view is returned even without a listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        // Depth-first with the root included; returns null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Records every script the app evaluates in a WebView: the connector calls to the page. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * A CopyOnWriteArrayList lets the test iterate CALLS while another thread adds to it.
         */
        static final List<String> CALLS = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recorded before the default shadow handling, so every evaluated script is kept.
            CALLS.add(script);
            super.evaluateJavascript(script, callback);
        }
    }
}
