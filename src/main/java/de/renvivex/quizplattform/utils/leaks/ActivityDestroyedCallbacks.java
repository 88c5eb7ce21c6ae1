/*
 * Gives empty bodies to the created, started, resumed, paused, stopped and save-state callbacks
 * and leaves onActivityDestroyed abstract, so a subclass writes only that one method.
 */
package de.renvivex.quizplattform.utils.leaks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle callbacks for fixes that only care about destroyed activities.
 */
abstract class ActivityDestroyedCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Nothing is written to outState, so these callbacks add no saved state.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
