package de.renvivex.quizplattform.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import de.renvivex.backendstub.BackendStandIn;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.ui.activities.DebugActivity;
import de.renvivex.quizplattform.ui.activities.FaqActivity;
import de.renvivex.quizplattform.ui.activities.ImprintActivity;
import de.renvivex.quizplattform.ui.activities.OverviewActivity;
import de.renvivex.quizplattform.ui.activities.PrivacyActivity;
import de.renvivex.quizplattform.ui.activities.SettingsActivity;
import de.renvivex.quizplattform.ui.activities.WinnerToolActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main menu opened from the overview's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuDialogFragmentTest {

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
    public void overviewMenuListsTheStaticEntriesAndFaqOpensItsPage() {
        OverviewActivity overview = startOverview();
        MainMenuDialogFragment menu = openMenu(overview);

        List<String> titles = new ArrayList<>();
        // This reads the children the RecyclerView has laid out, in order, taking the text of each
        // row.
        for (int i = 0; i < rows(menu).getChildCount(); i++) {
            titles.add(rowText(rows(menu).getChildAt(i)));
        }
        assertEquals(Arrays.asList(overview.getString(R.string.menu_home), overview.getString(R.string.menu_settings),
                overview.getString(R.string.menu_winner_tool), overview.getString(R.string.menu_faq),
                overview.getString(R.string.menu_privacy_policy), overview.getString(R.string.menu_imprint)), titles);
        // Debug features are off in this test, so the debug button is gone from the layout.
        assertEquals(View.GONE, menu.requireView().findViewById(R.id.debug_button).getVisibility());

        // Row 3 is the FAQ entry in the list above; clicking it starts the page and also dismisses
        // the menu, which is why isAdded is false afterwards.
        rows(menu).getChildAt(3).performClick();
        idle();
        assertEquals(FaqActivity.class.getName(), nextStarted(overview).getComponent().getClassName());
        assertFalse(menu.isAdded());
    }

    @Test
    public void eachStaticEntryOpensItsScreenAndDebugShowsOnlyWithDebugFeatures() {
        OverviewActivity overview = startOverview();
        // The screens line up with the rows by index; row 0, home, starts OverviewActivity again.
        List<Class<? extends Activity>> screens = Arrays.asList(OverviewActivity.class, SettingsActivity.class,
                WinnerToolActivity.class, FaqActivity.class, PrivacyActivity.class, ImprintActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            // The menu is reopened on every pass, because clicking a row closes it.
            MainMenuDialogFragment menu = openMenu(overview);
            rows(menu).getChildAt(i).performClick();
            idle();
            assertEquals(screens.get(i).getName(), nextStarted(overview).getComponent().getClassName());
        }

        // The preference is set before the next menu opens, and that menu then shows the debug
        // button.
        app().getAppPreferences().getDebugAppPreferences().areDebugFeaturesEnabled().set(true);
        MainMenuDialogFragment menu = openMenu(overview);
        View debug = menu.requireView().findViewById(R.id.debug_button);
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performClick();
        idle();
        assertEquals(DebugActivity.class.getName(), nextStarted(overview).getComponent().getClassName());
    }

    @Test
    public void pageMenuShowsTheShowTitleAndThemeAndItsEntriesCallBackIntoThePage() throws Exception {
        app().getProfilePreferences().userToken().set(app().getUserApiFacade().getAuthManager()
                .registerAsGuest("Mega", "Ente", "s3cretPassw0rd16").getResponseModel().getUserToken());
        // The stored name and theme id are what the menu later shows as the title row "Quizabend"
        // and the theme for "blue".
        app().getGameShowRepositoryClient().getQuizplattformStorage().saveGameShow(
                new de.renvivex.quizplattform.models.GameShowMetadata.Builder("quizabend").name("Quizabend").themeId("blue").build());
        FragmentActivity show = Robolectric.buildActivity(de.renvivex.quizplattform.ui.activities.GameShowActivity.class,
                de.renvivex.quizplattform.ui.activities.GameShowActivity.createLaunchIntent(app(), "quizabend")).setup().get();
        idle();
        android.webkit.WebView webView = null;
        // The page's WebView sits in the application's web container, not in the activity layout;
        // if there are several, the loop keeps the last WebView child.
        for (int i = 0; i < app().getWebContainer().getChildCount(); i++) {
            if (app().getWebContainer().getChildAt(i) instanceof android.webkit.WebView) {
                webView = (android.webkit.WebView) app().getWebContainer().getChildAt(i);
            }
        }
        Object bridge = shadowOf(webView).getJavascriptInterface("nativeInterface");
        // The bridge is invoked by reflection, because this test refers to it only as Object; the
        // JSON array holds one entry with a callback name, title and icon path.
        bridge.getClass().getMethod("populateMenuItems", String.class).invoke(bridge,
                "[{\"callback\":\"openRules\",\"title\":\"Regeln\",\"iconPath\":\"rules.png\"}]");
        idle();
        bridge.getClass().getMethod("displayMenu").invoke(bridge);
        idle();
        MainMenuDialogFragment menu = shownMenu(show);
        // There are 8 rows: the 6 static entries, the show title at position 6 and the page's
        // single entry at position 7.
        assertEquals(8, rows(menu).getAdapter().getItemCount());
        // Scrolling lays out position 7, because findViewHolderForAdapterPosition returns null for
        // rows that have no view yet.
        rows(menu).scrollToPosition(7);
        idle();
        assertEquals("Quizabend", rowText(rows(menu).findViewHolderForAdapterPosition(6).itemView));
        assertEquals("Regeln", rowText(rows(menu).findViewHolderForAdapterPosition(7).itemView));
        // The theme is read from the presenter that data binding attached to the menu's root view.
        assertEquals(de.renvivex.quizplattform.ui.MainMenuTheme.Companion.themeForId("blue"), ((de.renvivex.quizplattform.databinding.FragmentMainMenuBinding) androidx.databinding.DataBindingUtil.getBinding(menu.requireView())).getPresenter().getTheme());
        rows(menu).findViewHolderForAdapterPosition(7).itemView.performClick();
        idle();
        // The last loaded URL and the last evaluated script are joined, so the check passes
        // whichever route the callback took into the page, and both appear in the failure message.
        String js = shadowOf(webView).getLastLoadedUrl() + " " + shadowOf(webView).getLastEvaluatedJavascript();
        org.junit.Assert.assertTrue(js, js.contains("openRules"));
    }

    @Test
    public void menuOpensWithOnlyTheStaticEntriesOnceThePageClearedItsEntries() {
        OverviewActivity overview = startOverview();
        // GameShowPresenter clears the page's entries with null, and the controller opens the menu with that.
        MainMenuDialogFragment.newInstance("Quizabend", "blue", null).show(overview.getSupportFragmentManager(), null);
        idle();
        MainMenuDialogFragment menu = shownMenu(overview);
        // 6 is the static entries alone: null entries add no title row and no page rows, unlike
        // the 8 above.
        assertEquals(6, rows(menu).getAdapter().getItemCount());
    }

    /**
     * Each call registers a fresh guest and stores its token, so the overview starts as a
     * signed-in user.
     */
    private static OverviewActivity startOverview() {
        app().getProfilePreferences().userToken().set(app().getUserApiFacade().getAuthManager()
                .registerAsGuest("Mega", "Ente", "s3cretPassw0rd16").getResponseModel().getUserToken());
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class).setup().get();
        idle();
        return overview;
    }

    private static MainMenuDialogFragment openMenu(FragmentActivity activity) {
        // Each call removes one started intent, so the loop ends once none is left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops what was started before
        }
        shadowOf(activity).clickMenuItem(R.id.main_menu);
        idle();
        return shownMenu(activity);
    }

    /**
     * Returns the last added MainMenuDialogFragment, or null; menus that were dismissed are no
     * longer added and so are skipped.
     */
    private static MainMenuDialogFragment shownMenu(FragmentActivity activity) {
        MainMenuDialogFragment menu = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainMenuDialogFragment && fragment.isAdded()) {
                menu = (MainMenuDialogFragment) fragment;
            }
        }
        return menu;
    }

    private static RecyclerView rows(MainMenuDialogFragment menu) {
        return menu.requireView().findViewById(R.id.recycler_view);
    }

    /**
     * A row may be a TextView or a group; for a group, only direct children are checked and the
     * first TextView wins, with null if there is none.
     */
    private static String rowText(View row) {
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString();
        }
        android.view.ViewGroup group = (android.view.ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                return ((TextView) group.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static QuizplattformApplication app() {
        return (QuizplattformApplication) RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
