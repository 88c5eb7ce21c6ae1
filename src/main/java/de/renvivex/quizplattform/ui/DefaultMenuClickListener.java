/*
 * Turns menu drawer clicks into screen launches: each handler that has a screen builds that
 * screen's launch intent from the stored activity and starts it. The title, AGB, logout and
 * dynamic entry handlers have empty bodies, so those clicks change nothing.
 */
package de.renvivex.quizplattform.ui;

import android.app.Activity;

import de.renvivex.quizplattform.ui.activities.DebugActivity;
import de.renvivex.quizplattform.ui.activities.FaqActivity;
import de.renvivex.quizplattform.ui.activities.ImprintActivity;
import de.renvivex.quizplattform.ui.activities.OverviewActivity;
import de.renvivex.quizplattform.ui.activities.PrivacyActivity;
import de.renvivex.quizplattform.ui.activities.SettingsActivity;
import de.renvivex.quizplattform.ui.activities.WinnerToolActivity;
import de.renvivex.quizplattform.ui.views.MenuDrawer;

/**
 * Opens the screen behind each fixed menu entry from the given activity. Entries without a screen
 * of their own do nothing.
 */
public class DefaultMenuClickListener implements MenuDrawer.MenuClickListener {

    /**
     * Serves both as the Context for each launch intent and as the caller of startActivity.
     */
    private final Activity mActivity;

    public DefaultMenuClickListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onHomeClick() {
        // Starts the overview even when the current activity already is it; no intent flags are
        // added here, so back stack behaviour depends on the intent OverviewActivity builds.
        mActivity.startActivity(OverviewActivity.createLaunchIntent(mActivity));
    }

    @Override
    public void onMenuTitleClick() {
    }

    @Override
    public void onAGBClick() {
    }

    @Override
    public void onImprintClick() {
        mActivity.startActivity(ImprintActivity.createLaunchIntent(mActivity));
    }

    @Override
    public void onPrivacyClick() {
        mActivity.startActivity(PrivacyActivity.createLaunchIntent(mActivity));
    }

    @Override
    public void onFaqClick() {
        mActivity.startActivity(FaqActivity.createLaunchIntent(mActivity));
    }

    @Override
    public void onDebugClick() {
        mActivity.startActivity(DebugActivity.createLaunchIntent(mActivity));
    }

    @Override
    public void onSettingsClick() {
        mActivity.startActivity(SettingsActivity.createLaunchIntent(mActivity));
    }

    @Override
    public void onLogoutClicked() {
    }

    @Override
    public void onWinnerToolClick() {
        mActivity.startActivity(WinnerToolActivity.createLaunchIntent(mActivity));
    }

    /**
     * Dynamic entries do reach this listener, but it does not act on them.
     */
    @Override
    public void onDynamicMenuClick(MenuDrawer.DynamicMenuItem dynamicMenuItem) {
    }
}
