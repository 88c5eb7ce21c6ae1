/*
 * Backs a reminder settings screen with a per-game-show reminder list and two global reminder
 * switches. When the presenter is created, it builds one reminder view model per installed game
 * show, and each one saves its reminder flag back to storage whenever it is toggled. The push and
 * calendar switches mirror their stored preferences through observers, and the click handlers only
 * flip the stored values, so the bound booleans change through the observers. onHostDestroyed
 * removes those observers.
 */
package de.renvivex.quizplattform.presenter;

import android.util.Log;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.presenter.models.GameShowReminderViewModel;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.PreferenceProperty;
import de.renvivex.quizplattform.storage.QuizplattformStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ReminderPresenter extends MVPPresenter {
    private final static String TAG = "ReminderPresenter";

    /**
     * Replaced as a whole list by initGameShows and left as an empty list when no context is
     * available.
     */
    @MVPExcludeFromState
    public ObservableField<List<GameShowReminderViewModel>> mGameShows = new ObservableField<>(new ArrayList<>());

    /**
     * Written only by the preference observers, never directly by the click handlers.
     */
    private final ObservableBoolean mPushEnabled = new ObservableBoolean();
    private final ObservableBoolean mCalendarEnabled = new ObservableBoolean();

    /**
     * Kept in fields so that the same observer instances can be removed in onHostDestroyed.
     */
    @MVPExcludeFromState
    private final PreferenceProperty.PreferencePropertyObserver<Boolean> mPushEnabledObserver =
            (property, value) -> onPushEnabledChanged(property, value);
    @MVPExcludeFromState
    private final PreferenceProperty.PreferencePropertyObserver<Boolean> mCalendarEnabledObserver =
            (property, value) -> onCalendarEnabledChanged(property, value);

    @MVPExcludeFromState
    private AppPreferences mAppPreferences;

    private void onPushEnabledChanged(PreferenceProperty property, Boolean value)
    {
        mPushEnabled.set(value);
    }

    private void onCalendarEnabledChanged(PreferenceProperty property, Boolean value)
    {
        mCalendarEnabled.set(value);
    }

    /**
     * Each installed id must resolve to stored metadata, since its name and reminder flag are read
     * without a null check. An empty id set gives an empty list.
     */
    private void initGameShows()
    {
        if (getContext() != null) {
            QuizplattformApplication appInstance = QuizplattformApplication.getApplication(getContext());
            GameShowRepositoryClient client = appInstance.getGameShowRepositoryClient();
            QuizplattformStorage quizplattformStorage = client.getQuizplattformStorage();

            Set<String> installedGameShowIds = quizplattformStorage.getInstalledGameShowIds();
            List<GameShowReminderViewModel> gameShowReminderViewModels = new ArrayList<>(installedGameShowIds.size());
            for (String id : installedGameShowIds) {
                final GameShowMetadata gameShowMetadata = quizplattformStorage.findGameShowById(id);
                final GameShowReminderViewModel gameShowReminderViewModel = new GameShowReminderViewModel(gameShowMetadata.getName(),
                        gameShowMetadata.isReminderEnabled());

                // Every toggle saves a copy of the metadata captured when this list was built,
                // with only the reminder flag replaced.
                gameShowReminderViewModel.getEnabled().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        GameShowMetadata.Builder updatedMetaDataBuilder = new GameShowMetadata.Builder(gameShowMetadata)
                                .reminderEnabled(gameShowReminderViewModel.getEnabled().get());
                        quizplattformStorage.saveGameShow(updatedMetaDataBuilder.build());
                    }
                });

                gameShowReminderViewModels.add(gameShowReminderViewModel);
            }
            mGameShows.set(gameShowReminderViewModels);
        } else {
            Log.e(TAG, "onPresenterCreated: getContext() == null");
        }
    }

    /**
     * The click handlers depend on mAppPreferences, which is only assigned here and only when a
     * context is present.
     */
    private void initNotificationSettings()
    {
        if (getContext() != null) {
            QuizplattformApplication appInstance = QuizplattformApplication.getApplication(getContext());
            mAppPreferences = appInstance.getAppPreferences();

            mAppPreferences.pushReminderEnabled().addObserver(mPushEnabledObserver);
            mAppPreferences.calendarReminderEnabled().addObserver(mCalendarEnabledObserver);
        }
    }

    public void calendarClicked()
    {
        mAppPreferences.calendarReminderEnabled().set(!mAppPreferences.calendarReminderEnabled().get());
    }

    public ObservableBoolean getCalendarEnabled()
    {
        return mCalendarEnabled;
    }

    public ObservableBoolean getPushEnabled()
    {
        return mPushEnabled;
    }

    @Override
    public void onHostDestroyed()
    {
        // mAppPreferences is null when initNotificationSettings found no context, so there are no
        // observers to remove.
        if (mAppPreferences != null) {
            mAppPreferences.pushReminderEnabled().removeObserver(mPushEnabledObserver);
            mAppPreferences.calendarReminderEnabled().removeObserver(mCalendarEnabledObserver);
        }

        super.onHostDestroyed();
    }

    @Override
    public void onPresenterCreated()
    {
        // Both init steps run before the base class's onPresenterCreated.
        initGameShows();
        initNotificationSettings();
        super.onPresenterCreated();
    }

    public void pushClicked()
    {
        // Flips the stored push preference; mPushEnabled follows through mPushEnabledObserver.
        mAppPreferences.pushReminderEnabled().set(!mAppPreferences.pushReminderEnabled().get());
    }
}
