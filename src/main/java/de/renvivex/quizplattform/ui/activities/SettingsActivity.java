/*
 * Settings screen that hosts a SettingsFragment inside the shared single fragment layout, with a
 * toolbar title taken from resources. onCreate adds a click listener to the toolbar title that
 * counts taps and forwards a debug mode tap to the fragment in the content container, then starts
 * counting from zero again.
 */
package de.renvivex.quizplattform.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.ui.fragments.SettingsFragment;

public final class SettingsActivity extends SimpleFragmentActivity {

    public static final class Companion {
        public final Intent createLaunchIntent(Context context) {
            return new Intent(context, SettingsActivity.class);
        }

        private Companion() {
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.settings_header);
    }

    @Override
    protected SettingsFragment createFragment() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first because it creates mBinding and the action bar that the
        // listener is attached to.
        super.onCreate(savedInstanceState);
        // every tenth tap on the toolbar title is passed on to the settings fragment as a debug mode tap
        final int[] tapCount = new int[1];
        this.mBinding.actionBar.setTitleClickListener(view -> {
            tapCount[0]++;
            if (tapCount[0] == 10) {
                Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.content_container);
                SettingsFragment settingsFragment;
                // instanceof is false for null, so when no SettingsFragment is in the container
                // the tap is dropped, but the count still resets to zero.
                if (fragment instanceof SettingsFragment) {
                    settingsFragment = (SettingsFragment) fragment;
                } else {
                    settingsFragment = null;
                }

                if (settingsFragment != null) {
                    settingsFragment.handleDebugModeTap();
                }

                tapCount[0] = 0;
            }
        });
    }

    public static final Intent createLaunchIntent(Context context) {
        return Companion.createLaunchIntent(context);
    }

    public static final Companion Companion = new Companion();
}
