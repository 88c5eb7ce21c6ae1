/*
 * Holds a fixed title and an observable enabled flag that onClick inverts, so a view bound to the
 * flag updates on every tap.
 */
package de.renvivex.quizplattform.presenter.models;

import androidx.databinding.ObservableBoolean;

public class GameShowReminderViewModel {

    private final String mTitle;
    private final ObservableBoolean mEnabled;

    public GameShowReminderViewModel(String title, final boolean enabled) {
        super();
        mEnabled = new ObservableBoolean();
        mTitle = title;
        mEnabled.set(enabled);
    }

    public ObservableBoolean getEnabled() {
        return mEnabled;
    }

    public String getTitle() {
        return mTitle;
    }

    @SuppressWarnings("unused")
    public void onClick() {
        // Each call flips the current value, so two calls bring back the starting state.
        mEnabled.set(!mEnabled.get());
    }
}
