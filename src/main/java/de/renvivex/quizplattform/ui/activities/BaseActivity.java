/*
 * Base class for the app's activities. It passes the base context through ViewPump and keeps the
 * window's keep-screen-on flag in line with the app preference. onCreate fetches AppPreferences
 * from the application and registers an observer on the keepScreenOnEnabled property. Each change
 * of that property, and each window focus change, rereads the preference and sets or clears the
 * flag. onDestroy removes the observer, so the registration lasts from creation until destruction.
 */
package de.renvivex.quizplattform.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.mvplib.view.MVPActivity;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.PreferenceProperty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity<T extends MVPPresenter> extends MVPActivity<T> {

    /**
     * Kept in a field so that onCreate and onDestroy hand the same observer object to addObserver
     * and removeObserver.
     */
    private final PreferenceProperty.PreferencePropertyObserver<Boolean> mKeepScreenOnPropertyObserver =
            (property, newValue) -> {
                onKeepScreenOnChanged(property, newValue);
            };

    private AppPreferences mAppPreferences;

    private void onKeepScreenOnChanged(PreferenceProperty<Boolean> preferenceProperty, Boolean keepScreenOnEnabled) {
        updateKeepScreenOnState();
    }

    /**
     * Reads the current preference instead of the observer's argument, so a call from the observer
     * and a call from a focus change both give the same result. It relies on mAppPreferences
     * having been set in onCreate.
     */
    private void updateKeepScreenOnState() {
        Window window = getWindow();
        if (mAppPreferences.keepScreenOnEnabled().get()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied before the activity uses the context, so layout
        // inflation in every subclass goes through it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences come from the application object, so every activity observes the same
        // property instance.
        QuizplattformApplication quizplattformApplication = QuizplattformApplication.getApplication(this);
        mAppPreferences = quizplattformApplication.getAppPreferences();

        mAppPreferences.keepScreenOnEnabled().addObserver(mKeepScreenOnPropertyObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mAppPreferences.keepScreenOnEnabled().removeObserver(mKeepScreenOnPropertyObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reapplies the keep screen on flag whenever the window focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        updateKeepScreenOnState();
    }
}
