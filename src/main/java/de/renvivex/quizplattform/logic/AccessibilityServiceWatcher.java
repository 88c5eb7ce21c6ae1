/*
 * Tracks whether any accessibility service with spoken feedback is enabled and tells listeners
 * when that changes. The constructor registers a content observer on the secure setting that lists
 * enabled services and then reads the initial state. Each change to the setting schedules a
 * re-check one second later on the main thread. The re-check compares the new state with the
 * cached flag and calls listeners only when the value actually changed. destroy drops all
 * listeners and unregisters the observer, and init registers it again.
 */
package de.renvivex.quizplattform.logic;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public class AccessibilityServiceWatcher {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The observer has a null handler, so onChange runs on whatever thread delivers it, and
     * postDelayed moves the re-check onto the main looper.
     */
    private final ContentObserver mContentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            mHandler.postDelayed(this::updateStateFromObserver, TimeUnit.SECONDS.toMillis(1L));
        }

        private void updateStateFromObserver() {
            updateState();
        }
    };
    private final Context mContext;
    /**
     * A copy-on-write set lets listeners add or remove themselves while updateState iterates over
     * it, and it ignores duplicate listeners.
     */
    private final Set<OnChangeListener> mListeners = new CopyOnWriteArraySet<>();
    private final AccessibilityManager mAccessibilityManager;
    private boolean mEnabled = false;

    public AccessibilityServiceWatcher(Context context) {
        mContext = context;

        mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        init();

        updateState();
    }

    private void updateState() {
        boolean enabled = !mAccessibilityManager
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
                .isEmpty();

        boolean changed = enabled != mEnabled;

        mEnabled = enabled;

        if (changed) {
            for (OnChangeListener listener : mListeners) {
                listener.onChanged(mEnabled);
            }
        }
    }

    public void addOnChangeListener(OnChangeListener listener) {
        mListeners.add(listener);
    }

    public void destroy() {
        mListeners.clear();

        mContext.getContentResolver().unregisterContentObserver(mContentObserver);
    }

    public void init() {
        Uri uri = Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        mContext.getContentResolver().registerContentObserver(uri, false, mContentObserver);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        mListeners.remove(listener);
    }

    public interface OnChangeListener {
        void onChanged(boolean enabled);
    }

}
