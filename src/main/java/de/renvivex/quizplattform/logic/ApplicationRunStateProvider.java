/*
 * Tracks whether any activity of the application is started, and for how long none has been.
 * Lifecycle callbacks keep a count of started activities, and the transitions from 0 to 1 and from
 * 1 to 0 run the registered Runnables. Every stop writes the current epoch second to a private
 * SharedPreferences file, so the last-active stamp survives a process restart.
 * getInactiveTimeSeconds reads that stamp only while no activity is started.
 */
package de.renvivex.quizplattform.logic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import de.renvivex.quizplattform.persistence.properties.IntegerPreferenceProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplicationRunStateProvider {

    private static final String TAG = "ApplicationRunStateProvider";

    private final List<Runnable> mStateChangeListeners = Collections.synchronizedList(new ArrayList<>());
    private final IntegerPreferenceProperty mLastActiveTime;
    /**
     * Changed only by the lifecycle callbacks, and it stays above zero while at least one activity
     * is between onStart and onStop.
     */
    private int mStartedActivitiesCount = 0;

    public ApplicationRunStateProvider(Application application) {
        final SharedPreferences prefs = application.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        mLastActiveTime = new IntegerPreferenceProperty(prefs, "lastActiveTime", -1);

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Listeners run before the increment, so they fire once on the first start and
                // isApplicationVisible still returns false inside them.
                if (mStartedActivitiesCount == 0) {
                    notifyListeners();
                }

                mStartedActivitiesCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedActivitiesCount--;

                long currentTimeSeconds = System.currentTimeMillis() / 1000;
                // Every stop refreshes the stamp, not only the last one, and it is stored as int
                // seconds.
                mLastActiveTime.set((int) currentTimeSeconds);

                if (mStartedActivitiesCount == 0) {
                    notifyListeners();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void notifyListeners() {
        // The list is copied first, so a listener can add or remove listeners while it runs
        // without breaking the loop.
        final List<Runnable> listeners = new ArrayList<>(mStateChangeListeners);
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    public void addStateChangeListener(Runnable listener) {
        mStateChangeListeners.add(listener);
    }

    /**
     * Amount of time in seconds since the application was not visible
     *
     * @return 0 if the app is currently visible or the app was never visible before
     */
    public int getInactiveTimeSeconds() {
        if (isApplicationVisible()) {
            return 0;
        }

        final int lastActiveTime = mLastActiveTime.get();
        if (lastActiveTime == -1) {
            // application was never active since fresh installation
            return 0;
        } else {
            long currentTimeSeconds = System.currentTimeMillis() / 1000;
            // For example, a stamp of 1000 and a current time of 1090 seconds gives 90.
            return (int) currentTimeSeconds - lastActiveTime;
        }
    }

    public boolean isApplicationVisible() {
        return mStartedActivitiesCount > 0;
    }

    public void removeStateChangeListener(Runnable listener) {
        mStateChangeListeners.remove(listener);
    }

}
