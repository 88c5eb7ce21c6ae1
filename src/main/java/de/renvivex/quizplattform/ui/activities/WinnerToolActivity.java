/*
 * Supplies a WinnerToolFragment built from the stored winnerToolUrl preference and answers its
 * navigation and drawer callbacks. When that fragment attaches, it receives the inner
 * MenuDrawerController. Through the controller the fragment registers click listeners, replaces
 * the dynamic menu entries and opens a MainMenuDialogFragment that lists those entries. A static
 * menu selection of HOME goes to the shows overview, and every other static entry is passed to
 * DefaultMenuClickListener. The fragment can also lock or unlock the drawer swipe through
 * setIsSwipeEnabled.
 */
package de.renvivex.quizplattform.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.databinding.ActivityWinnerToolBinding;
import de.renvivex.quizplattform.ui.DefaultMenuClickListener;
import de.renvivex.quizplattform.ui.Navigator;
import de.renvivex.quizplattform.ui.StaticMenuEntry;
import de.renvivex.quizplattform.ui.fragments.MainMenuDialogFragment;
import de.renvivex.quizplattform.ui.fragments.WinnerToolFragment;
import de.renvivex.quizplattform.ui.views.MenuDrawer;
import de.renvivex.quizplattform.ui.views.MenuDrawerController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * This activity displays the Winner Tool UI.
 * Fragments can reach its navigation callbacks through
 * {@link de.renvivex.quizplattform.ui.fragments.BaseFragment#getNavigator()}
 *
 **/
public class WinnerToolActivity extends SimpleFragmentActivity implements
        Navigator,
        WinnerToolFragment.WinnerToolFragmentCallbacks,
        MainMenuDialogFragment.Actions {

    /**
     * Starts empty, so opening the menu before setDynamicMenuEntries passes an empty list to the
     * dialog; setDynamicMenuEntries replaces the whole reference rather than adding to it.
     */
    private ArrayList<MenuDrawer.DynamicMenuItem> dynamicMenuEntries = new ArrayList<>();
    /**
     * Wrapped in Collections.synchronizedList, so each single add or remove made by the controller
     * is serialized across threads.
     */
    final List<MenuDrawerController.DynamicEntryClickListener> mDynamicEntryClickListeners = Collections.synchronizedList(new ArrayList<MenuDrawerController.DynamicEntryClickListener>());

    public static Intent createLaunchIntent(final Context context){
        return new Intent(context, WinnerToolActivity.class);
    }

    private ActivityWinnerToolBinding mBinding;

    @Override
    public void onHandleMenuEntry(MenuDrawer.DynamicMenuItem dynamicMenuItem) {

    }

    /**
     * Called by the Winner Tool fragment to enable or disable the drawer swipe gestures.
     * @param isEnabled whether the drawer may be swiped
     */
    @Override
    public void setIsSwipeEnabled(boolean isEnabled) {
        // Disabling uses LOCK_MODE_LOCKED_CLOSED, which also forces an open drawer shut. mBinding
        // is assigned in onCreate, so this must not be called before onCreate has run.
        mBinding.drawerLayout.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public void navigateToGameShow(String showId, String deeplink) {
        startActivity(GameShowActivity.createLaunchIntent(
                this,
                showId,
                deeplink
        ));
    }

    @Override
    public void navigateToShowsOverview() {
        startActivity(OverviewActivity.createLaunchIntent(this));
        // Finishing removes this activity from the back stack, so pressing back in the overview
        // does not return to the Winner Tool.
        finish();
    }

    @Override
    protected Fragment createFragment() {
        // Passes the stored winnerToolUrl preference value into the fragment factory.
        return WinnerToolFragment.createInstance(QuizplattformApplication.getApplication(getApplicationContext()).getAppPreferences().winnerToolUrl().get());
    }

    /**
     * We hook our drawer dynamic entries controller to the WinnerToolFragment here.
     * @param fragment the attached fragment
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only a WinnerToolFragment gets the controller; other attached fragments, such as the
        // menu dialog, are passed through untouched.
        if(fragment instanceof WinnerToolFragment){
            ((WinnerToolFragment)fragment).setMenuDrawerDynamicEntriesController(mDrawerDynamicEntriesController);
        }
    }

    /**
     * Created with the activity instance, so it already exists when onAttachFragment hands it to
     * the fragment.
     */
    private final MenuDrawerController mDrawerDynamicEntriesController = new MenuDrawerController() {
        @Override
        public void addDynamicEntryClickListener(MenuDrawerController.DynamicEntryClickListener listener) {
            mDynamicEntryClickListeners.add(listener);
        }

        @Override
        public void open(String title, String themeId) {
            // Passes whatever list dynamicMenuEntries refers to at the moment of opening, and
            // shows the dialog with no fragment tag.
            MainMenuDialogFragment.newInstance(title, themeId, dynamicMenuEntries).show(getSupportFragmentManager(), null);
        }

        @Override
        public void removeDynamicEntryClickListener(MenuDrawerController.DynamicEntryClickListener listener) {
            mDynamicEntryClickListeners.remove(listener);
        }

        @Override
        public void setDynamicMenuEntries(List<MenuDrawer.DynamicMenuItem> items) {
            // The cast requires the caller to pass an ArrayList, otherwise a ClassCastException is
            // thrown. The list is kept by reference, so later changes the caller makes to it are
            // seen here.
            dynamicMenuEntries = (ArrayList<MenuDrawer.DynamicMenuItem>) items;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view and keeps the generated binding, which setIsSwipeEnabled needs in
        // order to reach drawerLayout.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_winner_tool);
    }

    @Override
    public void onHandleMenuEntry(StaticMenuEntry menuEntry) {
        // HOME is handled here so that it goes through navigateToShowsOverview, which also
        // finishes this activity.
        if(menuEntry == StaticMenuEntry.HOME){
            navigateToShowsOverview();
        }else {
            menuEntry.process(new DefaultMenuClickListener(this));
        }
    }
}
