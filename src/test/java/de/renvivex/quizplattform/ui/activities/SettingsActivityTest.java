/*
 * Drives SettingsActivity under Robolectric against a BackendStandIn that serves a temporary copy
 * of the stub data, whose catalogue is edited once to list one test user. The first test goes
 * through OverviewActivity to make quizabend the active program and register push, then checks
 * that the settings switches are stored and applied and that leaving schedules a job whose
 * re-registration drops the disabled show's tag. The second seeds preferences directly to check
 * which live-show switches appear and in what order. The third checks the ten-tap debug unlock for
 * the listed user and for a second sign-up.
 */
package de.renvivex.quizplattform.ui.activities;

import static de.renvivex.quizplattform.services.fcm.PushNotificationsTest.hubTags;
import static de.renvivex.quizplattform.services.fcm.PushNotificationsTest.registerPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.storage.models.LiveShowPushState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/** Settings and debug unlock, from SettingsActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Shared by setup and teardown so the same four properties that are set are cleared again.
     */
    private static final String[] HOSTS = {"api", "media", "server", "terms"};
    private static BackendStandIn sStandIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The stand-in names its test users in catalogue.json ("testUsers"); this copy names one.
        Path data = Files.createTempDirectory("standin-data");
        Path source = Paths.get("stubs", "backend", "data");
        // Files.walk returns each directory before its contents, so directories exist before files
        // are copied into them.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        Path catalogue = data.resolve("catalogue.json");
        // A plain text replace: only that exact spelling of the empty list in the copied file is
        // changed, otherwise the file stays as it was.
        Files.write(catalogue, new String(Files.readAllBytes(catalogue), StandardCharsets.UTF_8)
                .replace("\"testUsers\": []", "\"testUsers\": [\"SupiKatze1\"]").getBytes(StandardCharsets.UTF_8));
        sStandIn = BackendStandIn.start(0, data);
        for (String host : HOSTS) {
            System.setProperty("quizplattform." + host, sStandIn.baseUrl());
        }
    }

    @AfterClass
    public static void stopStandIn() {
        for (String host : HOSTS) {
            // Cleared so later test classes do not inherit this server's address.
            System.clearProperty("quizplattform." + host);
        }
        sStandIn.stop();
    }

    @Test
    public void switchesAreStoredAndAppliedAndLeavingReRegistersPush() throws Exception {
        // JobIntentService keeps the first application's JobScheduler for the process: forget it.
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        // A guest who opened quizabend (cdnid "abend") from the overview.
        app().getProfilePreferences().userToken().set(app().getUserApiFacade().getAuthManager()
                .registerAsGuest("Mega", "Frosch", "s3cretPassw0rd16").getResponseModel().getUserToken());
        app().getProfilePreferences().userTokenKeyGeneration().set(0);
        ActivityController<OverviewActivity> overview = Robolectric.buildActivity(OverviewActivity.class).setup();
        RecyclerView list = overview.get().findViewById(R.id.recycler_view);
        // The first tile must be enabled before the tap that opens quizabend.
        OverviewActivityTest.waitFor(() -> list.getChildCount() == 2 && OverviewActivityTest.isEnabled(list.getChildAt(0)));
        list.getChildAt(0).performClick();
        // The overview is destroyed before the checks, leaving only the stored active program
        // behind.
        overview.pause().stop().destroy();
        assertEquals("abend", app().getAppPreferences().activeProgram().get());
        // registerPush and hubTags come from PushNotificationsTest; the tag must be there before
        // settings change it.
        registerPush();
        assertTrue(hubTags().contains("abend"));

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        // Runs the posted UI work so the switches exist before they are searched.
        idle();

        // Reads the current value instead of assuming a default.
        boolean news = app().getAppPreferences().newsEnabled().get();
        switchWithText(settings, settings.getString(R.string.settings_news)).performClick();
        assertEquals(!news, app().getAppPreferences().newsEnabled().get());

        CompoundButton keepScreenOn = switchWithText(settings, settings.getString(R.string.settings_keep_screen_on));
        // setChecked alone, without a click, must update both the preference and the window's
        // keep-screen-on flag.
        keepScreenOn.setChecked(true);
        assertTrue(app().getAppPreferences().keepScreenOnEnabled().get());
        assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        keepScreenOn.setChecked(false);
        assertFalse(app().getAppPreferences().keepScreenOnEnabled().get());
        assertEquals(0, settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CompoundButton quizabend = switchWithText(settings, "Quizabend");
        assertTrue(quizabend.isChecked());
        // Turning the switch off stores the show under "abend" as disabled, not removed.
        quizabend.performClick();
        assertTrue(app().getAppPreferences().liveShows().get().stream()
                .anyMatch(state -> state.getId().equals("abend") && !state.isEnabled()));
        // Some TextView on screen must start with this version text and line break.
        assertTrue(texts(settings.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("1.1.0\n196-")));

        JobScheduler jobs = settings.getSystemService(JobScheduler.class);
        // Cleared first so the pending job checked below can only come from leaving the settings.
        jobs.cancelAll();
        controller.pause().stop().destroy();
        // Leaving the settings schedules job 1000; the next registration no longer carries the
        // disabled show's tag.
        assertNotNull(jobs.getPendingJob(1000));
        registerPush();
        assertFalse(hubTags().contains("abend"));
    }

    @Test
    public void liveShowSwitchesOnlyForActivatedShowsInTheActiveProgramSortedByTitle() {
        // Three shows are in the active program; nachtquiz, seeded below, is not.
        app().getAppPreferences().activeProgram().set("quizabend,oelquiz,tierquiz");
        // Expected result: tierquiz, whose third argument is false, and nachtquiz, outside the
        // active program, get no switch, while oelquiz shows although its second argument is
        // false.
        app().getAppPreferences().liveShows().set(new HashSet<>(Arrays.asList(
                new LiveShowPushState("quizabend", true, true, "Quizabend"),
                new LiveShowPushState("oelquiz", false, true, "Ölquiz"),
                new LiveShowPushState("tierquiz", true, false, "Tierquiz"),
                new LiveShowPushState("nachtquiz", true, true, "Nachtquiz"))));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();

        ViewGroup container = settings.findViewById(R.id.game_shows_container);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only CompoundButtons count, so other views in the container are skipped.
            if (container.getChildAt(i) instanceof CompoundButton) {
                titles.add(((CompoundButton) container.getChildAt(i)).getText().toString());
            }
        }
        // By plain String.compareTo, "Ö" (0xD6) sorts after "Q" (0x51), so this expected order
        // shows the titles are not sorted by raw character codes.
        assertEquals(Arrays.asList("Ölquiz", "Quizabend"), titles);
    }

    @Test
    public void tenTitleTapsAskGetdataAndOnlyATestUserGetsDebugFeatures() {
        SettingsActivity settings = signedInSettings("Supi", "Katze");
        View title = settings.findViewById(R.id.title);
        // Nine taps must not unlock anything; the tenth tap below triggers the check.
        for (int i = 0; i < 9; i++) {
            title.performClick();
        }
        idle();
        assertNull(ShadowToast.getLatestToast());
        title.performClick();
        // The toast can come after work off the main thread, so it is polled for.
        waitForToast();
        assertEquals("debug features enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(app().getAppPreferences().getDebugAppPreferences().areDebugFeaturesEnabled().get());

        // another user (not in the stand-in's testUsers) gets the debug preferences cleared
        settings = signedInSettings("Supi", "Katze");
        // Reset so the previous toast cannot satisfy waitForToast.
        ShadowToast.reset();
        title = settings.findViewById(R.id.title);
        for (int i = 0; i < 10; i++) {
            title.performClick();
        }
        waitForToast();
        assertEquals("debug features disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(app().getAppPreferences().getDebugAppPreferences().areDebugFeaturesEnabled().get());
    }

    /**
     * Stores a fresh guest token before opening the activity, so the settings open signed in as
     * that guest.
     */
    private static SettingsActivity signedInSettings(String prefix, String animal) {
        app().getProfilePreferences().userToken().set(app().getUserApiFacade().getAuthManager()
                .registerAsGuest(prefix, animal, "s3cretPassw0rd16").getResponseModel().getUserToken());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    private static void waitForToast() {
        // Gives up silently after 5 s of wall-clock time; a missing toast then fails the assertion
        // that follows.
        long deadline = System.currentTimeMillis() + 5000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            idle();
            sleep();
        }
    }

    /**
     * Package-visible, unlike the other helpers; returns the first matching switch in tree order
     * or fails naming the text.
     */
    static CompoundButton switchWithText(android.app.Activity activity, String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        for (View view : found) {
            if (view instanceof CompoundButton && text.equals(((CompoundButton) view).getText().toString())) {
                return (CompoundButton) view;
            }
        }
        throw new AssertionError("no switch " + text);
    }

    private static List<String> texts(View root) {
        List<View> found = new ArrayList<>();
        collect(root, found);
        List<String> texts = new ArrayList<>();
        for (View view : found) {
            // CompoundButtons are TextViews too, so switch labels are included.
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static void collect(View view, List<View> found) {
        // The root is added first, then each child subtree depth-first.
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static QuizplattformApplication app() {
        return (QuizplattformApplication) RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            // Wrapped in an AssertionError so the polling loop needs no checked exception.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
