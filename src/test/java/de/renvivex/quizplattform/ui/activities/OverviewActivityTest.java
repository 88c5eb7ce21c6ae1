/*
 * Drives OverviewActivity under Robolectric against a BackendStandIn HTTP server that serves a
 * temporary copy of the stub data directory, so tests can edit or move files there to change what
 * the app downloads. Class setup copies the data, keeps the original catalogue.json text and
 * points the four quizplattform host properties at the server. Before each test the catalogue is
 * written back and a guest token is stored, so every test starts signed in with the unmodified
 * catalogue. Tests then advance the main looper with waitFor, tap tiles and inspect tile views,
 * dialogs and the intents the activity started.
 */
package de.renvivex.quizplattform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;
import de.renvivex.quizplattform.ui.views.CountdownTimerView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The overview's show tiles, taps and the force-update dialog against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OverviewActivityTest {

    private static BackendStandIn sStandIn;
    /**
     * Temporary copy of the stub data that the BackendStandIn serves; tests write and move files
     * in it.
     */
    private static Path sData;
    /**
     * Original catalogue.json text, used to restore the file before each test and as the base for
     * edited variants.
     */
    private static String sCatalogue;

    @BeforeClass
    public static void startStandIn() throws IOException {
        // A temporary directory keeps the writes and moves made by tests away from the checked-in
        // stub data.
        sData = Files.createTempDirectory("j6data");
        copyTree(Paths.get("stubs", "backend", "data"), sData);
        // Read right after copying, before any test has changed the file.
        sCatalogue = new String(Files.readAllBytes(sData.resolve("catalogue.json")), StandardCharsets.UTF_8);
        sStandIn = BackendStandIn.start(0, sData);
        // All four host properties get the same base URL, so every host goes to the one server.
        for (String host : new String[] {"api", "media", "server", "terms"}) {
            System.setProperty("quizplattform." + host, sStandIn.baseUrl());
        }
    }

    @AfterClass
    public static void stopStandIn() {
        sStandIn.stop();
    }

    @Before
    public void signedInWithTheStandInsCatalogue() throws IOException {
        // Restores the catalogue so a test that added "mva" does not change what later tests see.
        Files.write(sData.resolve("catalogue.json"), sCatalogue.getBytes(StandardCharsets.UTF_8));
        // Signed up as a guest with the stand-in, stored as the sign-up stores it.
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        RegisterAsGuestResponseModel guest = app.getUserApiFacade().getAuthManager()
                .registerAsGuest("Mega", "Frosch", "s3cretPassw0rd16").getResponseModel();
        app.getProfilePreferences().userToken().set(guest.getUserToken());
        app.getProfilePreferences().userTokenKeyGeneration().set(0);
    }

    @Test
    public void tilesShowInOrderAndATapOnAReadyShowOpensTheGameShow() throws Exception {
        ActivityController<OverviewActivity> controller = Robolectric.buildActivity(OverviewActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // Two tiles with the second one no longer greyed is the sign that loading has finished.
        waitFor(() -> list.getChildCount() == 2 && isEnabled(list.getChildAt(1)));

        View quizabend = list.getChildAt(0);
        View tierquiz = list.getChildAt(1);
        assertEquals("Quizabend", quizabend.getContentDescription());
        assertTrue(hasText(quizabend, "Jede Stunde live"));
        assertEquals("Tierquiz", tierquiz.getContentDescription());
        assertTrue(hasText(tierquiz, "Jederzeit spielen"));
        // quizabend starts in ~240 s: its countdown; tierquiz has no live window: neither countdown nor LIVE.
        assertEquals(View.VISIBLE, countdown(quizabend).getVisibility());
        assertEquals(View.VISIBLE, countdown(quizabend).findViewById(R.id.timer).getVisibility());
        assertEquals(View.GONE, countdown(tierquiz).getVisibility());
        // The tap waits until the background image has loaded.
        waitFor(() -> ((ImageView) tierquiz.findViewById(R.id.background)).getDrawable() != null);

        tierquiz.performClick();
        // Opening a ready show finishes the overview; the finish can come after later looper work,
        // so it is awaited.
        waitFor(() -> controller.get().isFinishing());
        // Intents for other activities are skipped, so only a GameShowActivity start counts.
        Intent started = nextStarted(controller.get(), GameShowActivity.class.getName());
        assertNotNull(started);
        assertEquals("tierquiz", started.getStringExtra("gameShowId"));
    }

    @Test
    public void aTapOnABrokenShowReinstallsItInsteadOfOpeningIt() throws Exception {
        ActivityController<OverviewActivity> controller = Robolectric.buildActivity(OverviewActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2 && isEnabled(list.getChildAt(1)));
        QuizplattformApplication app = (QuizplattformApplication) RuntimeEnvironment.getApplication();
        File index = new File(app.getGameShowRepositoryClient().getQuizplattformStorage()
                .getGameShowRootDirectory("tierquiz"), "app/index.html");
        // Asserting the delete result makes the test fail if the show was not installed at this
        // path.
        assertTrue(index.delete());

        View tile = list.getChildAt(1);
        tile.performClick();
        // The tile greys out while the reinstall runs; the next wait needs both the file restored
        // and the tile enabled again.
        waitFor(() -> !isEnabled(tile));
        waitFor(() -> index.isFile() && isEnabled(tile));
        // Null means no GameShowActivity was started for the broken show.
        assertNull(nextStarted(controller.get(), GameShowActivity.class.getName()));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aFailedDownloadsTileRetriesTheDownloadWhenTapped() throws Exception {
        Path app = sData.resolve("show/app");
        Path away = sData.resolve("app-away");
        // With show/app moved out of the served data, the tile's download fails.
        Files.move(app, away);
        ActivityController<OverviewActivity> controller;
        View tile;
        try {
            controller = Robolectric.buildActivity(OverviewActivity.class).setup();
            RecyclerView list = controller.get().findViewById(R.id.recycler_view);
            // Child 4 of the second tile is the error view; the wait ends once it is visible.
            waitFor(() -> list.getChildCount() == 2 && downloadError(list.getChildAt(1)).getVisibility() == View.VISIBLE);
            tile = list.getChildAt(1);
            assertTrue(hasText(downloadError(tile), controller.get().getString(R.string.game_show_download_error)));
        } finally {
            // Moved back in finally so the data comes back even if an assertion above fails; the
            // retry below needs it.
            Files.move(away, app);
        }

        // The tap comes after the files are back, so the retried download can succeed.
        tile.performClick();
        waitFor(() -> downloadError(tile).getVisibility() == View.GONE && isEnabled(tile));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void anAppBelowTheMinimumVersionGetsTheForceUpdateDialog() throws Exception {
        Path file = sData.resolve("catalogue.json");
        // Setting "mva" to 1.2.0 in the served catalogue is what makes the dialog appear here;
        // @Before writes the original back afterwards.
        Files.write(file, new JSONObject(sCatalogue).put("mva", "1.2.0").toString().getBytes(StandardCharsets.UTF_8));
        ActivityController<OverviewActivity> controller = Robolectric.buildActivity(OverviewActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(controller.get().getString(R.string.home_force_update_dialog_title), title.getText().toString());
        // The positive button opens the store page but leaves the dialog showing, as checked
        // below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextStarted(controller.get(), null);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.triviaapp", store.getDataString());
        assertTrue(dialog.isShowing());

        dialog.dismiss();
        // Idling runs the handling the dismissal queued before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void anOverviewRecreatedWhileTheForceUpdateDialogShowsIsNotFinished() throws Exception {
        Files.write(sData.resolve("catalogue.json"),
                new JSONObject(sCatalogue).put("mva", "1.2.0").toString().getBytes(StandardCharsets.UTF_8));
        ActivityController<OverviewActivity> controller = Robolectric.buildActivity(OverviewActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Kept because controller.get() returns the new instance after recreate().
        OverviewActivity rotated = controller.get();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation must not be treated like a dismissal by the user: neither the old nor the new
        // instance finishes.
        assertFalse(rotated.isFinishing());
        assertFalse(controller.get().isFinishing());
    }

    /** The next started activity with the given class, or with ACTION_VIEW when className is null. */
    private static Intent nextStarted(OverviewActivity activity, String className) {
        // Each getNextStartedActivity call removes that intent from the queue, so intents that do
        // not match are dropped and later calls no longer see them.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
                intent = shadowOf(activity).getNextStartedActivity()) {
            // Implicit intents have no component, so the null check must come before the class
            // name is compared.
            if (className == null ? Intent.ACTION_VIEW.equals(intent.getAction())
                    : intent.getComponent() != null && className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** A disabled tile shows its image in grey. */
    static boolean isEnabled(View tile) {
        // Enabled means the background image has no color filter at all.
        return ((ImageView) tile.findViewById(R.id.background)).getColorFilter() == null;
    }

    private static View downloadError(View tile) {
        // Relies on the error view being child 4 of the tile's root; reordering the tile layout
        // breaks this.
        return ((ViewGroup) tile).getChildAt(4);
    }

    private static CountdownTimerView countdown(View tile) {
        // Relies on the countdown being child 3 of the tile's root.
        return (CountdownTimerView) ((ViewGroup) tile).getChildAt(3);
    }

    /**
     * Depth-first search; true as soon as any TextView's text equals the given text exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, 10 s from the first check.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once the deadline has passed and the condition still
            // does not hold.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each round moves the main looper 50 ms of virtual time and sleeps 20 ms of real time
            // so other threads can progress; with at least 20 ms per round there are at most about
            // 500 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void copyTree(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
            // Files.walk returns a directory before its contents, so createDirectories always runs
            // before files are copied into it; the try closes the stream.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
    }
}
