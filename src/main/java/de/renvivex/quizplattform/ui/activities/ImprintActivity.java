/*
 * Shows the imprint page in a WebViewFragment. The URL is taken from the current customer
 * configuration when the fragment is created, and the toolbar title comes from the imprint_header
 * string. The two overrides supply the fragment and the title to SimpleFragmentActivity, which
 * hosts them.
 */
package de.renvivex.quizplattform.ui.activities;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.ui.fragments.WebViewFragment;

public class ImprintActivity extends SimpleFragmentActivity {

    public static Intent createLaunchIntent(Context context) {
        return new Intent(context, ImprintActivity.class);
    }

    @Override
    protected Fragment createFragment() {
        QuizplattformApplication application = QuizplattformApplication.getApplication(getApplicationContext());

        application.getGameShowRepositoryClient().getContentDownloadManager();

        return WebViewFragment.createInstanceWithBackgroundColor(application.getUserApiFacade().getCustomerConfigManager().currentConfig().imprintUrl());
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.imprint_header);
    }

}
