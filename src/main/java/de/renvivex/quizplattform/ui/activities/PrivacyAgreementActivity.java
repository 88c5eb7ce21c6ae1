/*
 * Shows the privacy agreement through the base agreement screen, which takes its title, body and
 * button text from the getters here. onCreate reads the privacy text from the current customer
 * config. Accepting stores the fixed version 1 as the accepted privacy policy version in the app
 * preferences and then closes the screen. The presenter is an empty anonymous one, and launch
 * intents come from the Companion.
 */
package de.renvivex.quizplattform.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.common.CustomerConfigManager;

public final class PrivacyAgreementActivity extends BaseAgreementActivity {

    public static final Companion Companion = new Companion();

    @Override
    public String getTitleText() {
        return this.getString(R.string.privacy_title);
    }

    @Override
    public String getText() {
        // privacyText stays null until onCreate has set it, and the config may also give none; in
        // both cases the base screen receives an empty string rather than null.
        String text = this.privacyText;
        if (text == null) {
            text = "";
        }
        return text;
    }

    @Override
    public String getButtonText() {
        return this.getString(R.string.privacy_accept_button);
    }

    @Override
    public void onAcceptClicked() {
        QuizplattformApplication.getApplication(this).getAppPreferences()
                .acceptedPrivacyPolicyVersion()
                .set(1);
        this.finish();
    }

    @Override
    public de.renvivex.mvplib.presenter.MVPPresenter createPresenter() {
        return new de.renvivex.mvplib.presenter.MVPPresenter() {
        };
    }

    private String privacyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomerConfigManager customerConfigManager = QuizplattformApplication.getApplication(this).getUserApiFacade().getCustomerConfigManager();
        this.privacyText = customerConfigManager.currentConfig().privacyText();
    }

    public static final Intent createLaunchIntent(Context context) {
        // Static shortcut to the Companion's builder; the intent it returns carries no extras.
        return Companion.createLaunchIntent(context);
    }

    public static final class Companion {
        public final Intent createLaunchIntent(Context context) {
            return new Intent(context, PrivacyAgreementActivity.class);
        }

        private Companion() {
        }
    }
}
