/*
 * Exercises the debug screen against a backend started by BackendStandIn, whose baseUrl() is set
 * as all four host properties before the tests and cleared after them. The first test checks the
 * info text, the settings switches, the country picker, the log upload and WebView cache clearing.
 * The second test walks the cache file browser down to a file and deletes it. The helpers search
 * the view tree depth-first: all lists every view under a root, and find, texts and switchWithText
 * filter that list.
 */
package de.renvivex.quizplattform.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.ui.views.ProfilePreferenceSpinner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The debug screen. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /**
     * Shared by setup and teardown so every property that is set is also cleared.
     */
    private static final String[] HOSTS = {"api", "media", "server", "terms"};
    private static BackendStandIn sStandIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sStandIn = BackendStandIn.start(0, Paths.get("stubs", "backend", "data"));
        for (String host : HOSTS) {
            System.setProperty("quizplattform." + host, sStandIn.baseUrl());
        }
    }

    @AfterClass
    public static void stopStandIn() {
        for (String host : HOSTS) {
            System.clearProperty("quizplattform." + host);
        }
        sStandIn.stop();
    }

    @Test
    public void debugScreenShowsInfoStoresSettingsUploadsLogsAndClearsTheWebViewCache() {
        // Stored before setup so the info text built at launch already shows this id and token.
        app().getProfilePreferences().userId().set(7);
        app().getProfilePreferences().userToken().set("token-of-the-test");
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        idle();
        AppPreferences.DebugAppPreferences prefs = app().getAppPreferences().getDebugAppPreferences();

        // texts returns views in depth-first order, so index 0 is the first non-switch TextView on
        // screen, which the assertion treats as the info block.
        String info = texts(debug.getWindow().getDecorView()).get(0);
        assertTrue(info, info.contains("prod\n") && info.contains("User id: 7\n") && info.contains("User token: token-of-the-test\n"));

        switchWithText(debug, debug.getString(R.string.debug_staging)).performClick();
        assertTrue(prefs.isStaging().get());
        // The URL field is filled only after its switch is on. The assertions below show the
        // stored URL follows setText with no further action.
        switchWithText(debug, debug.getString(R.string.debug_web_view_url)).performClick();
        ((EditText) debug.findViewById(R.id.debug_web_view_url)).setText("http://127.0.0.1:1/index.html");
        assertTrue(prefs.isWebViewUrlEnabled().get());
        assertEquals("http://127.0.0.1:1/index.html", prefs.webViewUrl().get());
        // The clickable inner view of the spinner is not looked up by id, so every view inside it
        // with a click listener is clicked; one of them opens the choice dialog.
        ProfilePreferenceSpinner country = find(debug.getWindow().getDecorView(), ProfilePreferenceSpinner.class);
        for (View view : all(country)) {
            if (view.hasOnClickListeners()) {
                view.performClick();
            }
        }
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("CH", prefs.countryIso().get());

        debug.findViewById(R.id.upload_logs).performClick();
        // The upload completes later, so the loop idles until the dialog message starts with
        // "Uploaded" or 5 s pass. If it times out, the regex check below reports the message that
        // was shown instead.
        long deadline = System.currentTimeMillis() + 5000;
        while (!dialogMessage().startsWith("Uploaded") && System.currentTimeMillis() < deadline) {
            idle();
        }
        String message = dialogMessage();
        // Accepts "log-1-" followed by exactly eight lowercase hex digits.
        assertTrue(message, message.matches("Uploaded log id: log-1-[0-9a-f]{8}"));

        debug.findViewById(R.id.clear_web_view_cache).performClick();
        // The WebView lives in the application's web container, not in the debug activity.
        assertTrue(shadowOf(find(app().getWebContainer(), WebView.class)).wasClearCacheCalled());
    }

    @Test
    public void cacheBrowserListsTheStorageRootShowsAFileAndDeletesAll() throws Exception {
        File root = app().getGameShowRepositoryClient().getQuizplattformStorage().getRootFolder();
        // Builds tierquiz/app/v2.txt, holding "2", under the storage root, giving the browser two
        // folder levels to walk.
        new File(root, "tierquiz/app").mkdirs();
        Files.write(new File(root, "tierquiz/app/v2.txt").toPath(), "2".getBytes());
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        idle();

        debug.findViewById(R.id.show_cache).performClick();
        idle();
        // The browser is a DialogFragment found by its tag, and its dialog holds the RecyclerView
        // of entries.
        DialogFragment browser = (DialogFragment) debug.getSupportFragmentManager().findFragmentByTag("DebugCacheFileFragment");
        Dialog dialog = browser.getDialog();
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(texts(list).contains("tierquiz"));
        clickRow(list, "tierquiz");
        clickRow(list, "app");
        clickRow(list, "v2.txt");
        long deadline = System.currentTimeMillis() + 5000;
        // Opening the file shows its content, expected as the text "2\n".
        while (!texts(dialog.getWindow().getDecorView()).contains("2\n") && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("2\n"));

        dialog.findViewById(R.id.button_cache_fies_delete).performClick();
        deadline = System.currentTimeMillis() + 5000;
        // Deletion is checked by polling for up to 5 s until the tierquiz folder is gone.
        while (new File(root, "tierquiz").exists() && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertFalse(new File(root, "tierquiz").exists());
    }

    private static String dialogMessage() {
        // Returns "" when the latest dialog has no message view, so the upload loop can call
        // startsWith before the upload dialog appears.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static void clickRow(RecyclerView list, String text) {
        // Idles first so the adapter has bound its rows. Only attached child rows are searched; if
        // none matches, the error lists every text in the list.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static CompoundButton switchWithText(android.app.Activity activity, String text) {
        for (View view : all(activity.getWindow().getDecorView())) {
            if (view instanceof CompoundButton && text.equals(((CompoundButton) view).getText().toString())) {
                return (CompoundButton) view;
            }
        }
        throw new AssertionError("no switch " + text);
    }

    private static <T> T find(View root, Class<T> type) {
        for (View view : all(root)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : all(root)) {
            // Switches are left out, so their labels do not shift the indices callers rely on.
            if (view instanceof TextView && !(view instanceof CompoundButton)) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Pre-order: the root comes first, then each child's subtree in child order.
     */
    private static List<View> all(View view) {
        List<View> found = new ArrayList<>();
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static QuizplattformApplication app() {
        return (QuizplattformApplication) RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs only the tasks due at the current looper time; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
