/*
 * Backs a settings screen by copying stored app preferences into observable flags that a
 * data-bound view can toggle, and writing each toggle back to AppPreferences. Three of the flags
 * are also sent as a one-key JSON object to the web container controller. init must run first: it
 * sets the application and preferences fields, registers each write-back callback before seeding
 * its flag, builds the sorted live-show list and the version text. Account deletion and the
 * debug-mode tap run as background jobs through doInBackground and report back by toast, and
 * deletion ends by clearing stored data and relaunching the splash screen in a new task.
 */
package de.renvivex.quizplattform.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.loader.app.LoaderManager;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.common.models.UserApiResult;
import de.renvivex.quizplattform.logic.user.profile.ProfileManager;
import de.renvivex.quizplattform.logic.user.profile.models.GetDataResponseModel;
import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.services.fcm.RegistrationIntentService;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.ProfilePreferences;
import de.renvivex.quizplattform.storage.QuizplattformStorage;
import de.renvivex.quizplattform.storage.models.GuestUserData;
import de.renvivex.quizplattform.storage.models.LiveShowPushState;
import de.renvivex.quizplattform.ui.activities.SplashActivity;
import de.renvivex.quizplattform.utils.SystemInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPresenter extends BasePresenter {

    /**
     * Job identifiers passed to doInBackground so the two background requests this presenter
     * starts are told apart.
     */
    private static final int DELETE_ACCOUNT_JOB_ID = 101;
    private static final int GET_USER_DATA_JOB_ID = 103;

    /**
     * Assigned in init and null until then, so every preference callback below, and the overridden
     * speech-recognition setter, depends on init having run.
     */
    @MVPExcludeFromState
    private AppPreferences mAppPreferences;

    @MVPExcludeFromState
    private QuizplattformApplication mApplication;

    /**
     * Set by setFragmentCallbacks and null until the view registers;
     * onToggleSpeechRecognitionClicked returns early while it is null.
     */
    @MVPExcludeFromState
    private ISettingsCallbacks mFragmentCallbacks = null;

    /**
     * Filled once by initLiveShows with the activated, active shows, sorted by title.
     */
    @MVPExcludeFromState
    private final ObservableField<Collection<LiveShowViewModel>> mLiveShows = new ObservableField<>();

    /**
     * Each of these flags mirrors one AppPreferences entry; init seeds it from storage and adds a
     * callback that writes user changes back.
     */
    private final ObservableBoolean mNewsEnabled = new ObservableBoolean();

    private final ObservableBoolean mGameSoundsEnabled = new ObservableBoolean();

    private final ObservableBoolean mStreamSoundEnabled = new ObservableBoolean();

    private final ObservableBoolean mIsResolutionVideoSoundActive = new ObservableBoolean();

    private final ObservableBoolean mIsResolutionVideoActive = new ObservableBoolean();

    private final ObservableBoolean mTrackingEnabled = new ObservableBoolean();

    private final ObservableBoolean mKeepScreenOnEnabled = new ObservableBoolean();

    private final ObservableBoolean mLiveCommentsEnabled = new ObservableBoolean();

    /**
     * Unlike the other flags, this one persists inside set itself, so every set, including the
     * seeding call in init, writes the value and also marks wasSpeechRecognitionRequestedByJS as
     * true.
     */
    @MVPExcludeFromState
    private final ObservableBoolean mSpeechRecognitionEnabled = new ObservableBoolean() {
        @Override
        public void set(final boolean value) {
            super.set(value);

            mAppPreferences.speechRecognitionEnabled().set(value);
            mAppPreferences.wasSpeechRecognitionRequestedByJS().set(true);
            // ObservableBoolean only notifies from set when the value changes; this explicit call
            // makes listeners fire even when the same value is set again.
            notifyChange();
        }
    };

    @MVPExcludeFromState
    private final ObservableField<CharSequence> mAppSystemInfo = new ObservableField<>("");
    /**
     * Drives a loading overlay while the delete-account job runs.
     */
    private final ObservableBoolean mLoadingViewVisible = new ObservableBoolean(false);

    /**
     * Does nothing without a context or without stored guest user data, because the request needs
     * the guest password together with the stored user token.
     */
    public void deleteAccount() {
        final Context context = getContext();

        if (context == null) {
            return;
        }

        final QuizplattformApplication application = QuizplattformApplication.getApplication(context);
        final GuestUserData guestUserData = application.getGuestUserPreferences().getStoredGuestUserData();

        if (guestUserData == null) {
            return;
        }

        // Cleared again in handleDeleteAccountError or when the job throws; on success the task is
        // replaced by the splash screen instead.
        mLoadingViewVisible.set(true);

        // The token is read inside the job, so the value current when the job runs is sent; the
        // success result goes to handleDeleteAccountResult, which splits server-reported errors
        // from success.
        doInBackground(DELETE_ACCOUNT_JOB_ID, () -> {
            final String authToken = application.getProfilePreferences().userToken().get();
            return application.getUserApiFacade().getAuthManager()
                    .deleteAccount(authToken, guestUserData.getPassword());
        }).addOnSuccess(this::handleDeleteAccountResult).addOnError(e -> {
            // This branch handles a job that throws rather than one the server rejects, so it
            // shows the generic error text instead of the delete-specific one; it uses the context
            // captured when the method started.
            mLoadingViewVisible.set(false);
            final String errorMessage = context.getString(R.string.general_error);
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            Timber.d(e);
        }).execute();
    }

    public ObservableField<CharSequence> getAppSystemInfo() {
        return mAppSystemInfo;
    }

    public ObservableBoolean getGameSoundsEnabled() {
        return mGameSoundsEnabled;
    }

    public ObservableBoolean getIsResolutionVideoActive() {
        return mIsResolutionVideoActive;
    }

    public ObservableBoolean getIsResolutionVideoSoundActive() {
        return mIsResolutionVideoSoundActive;
    }

    public ObservableBoolean getKeepScreenOnEnabled() {
        return mKeepScreenOnEnabled;
    }

    public ObservableBoolean getLiveCommentsEnabled() {
        return mLiveCommentsEnabled;
    }

    public ObservableField<Collection<LiveShowViewModel>> getLiveShows() {
        return mLiveShows;
    }

    public ObservableBoolean getLoadingViewVisible() {
        return mLoadingViewVisible;
    }

    public ObservableBoolean getNewsEnabled() {
        return mNewsEnabled;
    }

    public ObservableBoolean getSpeechRecognitionEnabled() {
        return mSpeechRecognitionEnabled;
    }

    public ObservableBoolean getStreamSoundEnabled() {
        return mStreamSoundEnabled;
    }

    public ObservableBoolean getTrackingEnabled() {
        return mTrackingEnabled;
    }

    /**
     * Asks the server for the user's data and lets handleDebugModeResult switch debug features on
     * or off; a failed request is only logged, so the user sees nothing.
     */
    public void handleDebugModeTap() {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        final ProfileManager profileManager = mApplication.getUserApiFacade().getProfileManager();
        final String userToken = mApplication.getProfilePreferences().userToken().get();

        doInBackground(GET_USER_DATA_JOB_ID, () -> profileManager.getData(userToken))
            .addOnSuccess(result -> handleDebugModeResult(context, result))
            .addOnError(e -> Timber.d(e))
            .execute();
    }

    /**
     * Order matters: the preferences field must be set before initLiveShows and before any flag is
     * seeded, since every callback reads it.
     */
    @Override
    public void init(final Context context, final LoaderManager loaderManager) {
        super.init(context, loaderManager);

        mApplication = QuizplattformApplication.getApplication(context);
        mAppPreferences = mApplication.getAppPreferences();

        initLiveShows();

        // The callback compares with the stored value and returns early when they match. Because
        // it is added before seeding, the seeding set also passes through it: with stored true and
        // the flag at its default false, set(true) fires it, finds true equal to true and writes
        // nothing.
        mNewsEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                final boolean currentValue = mAppPreferences.newsEnabled().get();
                if (currentValue == mNewsEnabled.get()) {
                    return;
                }

                mAppPreferences.newsEnabled().set(mNewsEnabled.get());
            }
        });
        // Seeding after the callback is registered keeps the flag and storage in step from the
        // start without a redundant write.
        mNewsEnabled.set(mAppPreferences.newsEnabled().get());

        mGameSoundsEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                final boolean currentValue = mAppPreferences.gameSoundsEnabled().get();
                if (currentValue == mGameSoundsEnabled.get()) {
                    return;
                }

                mAppPreferences.gameSoundsEnabled().set(mGameSoundsEnabled.get());
            }
        });
        mGameSoundsEnabled.set(mAppPreferences.gameSoundsEnabled().get());

        mStreamSoundEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                final boolean currentValue = mAppPreferences.streamSoundEnabled().get();
                if (currentValue == mStreamSoundEnabled.get()) {
                    return;
                }

                mAppPreferences.streamSoundEnabled().set(mStreamSoundEnabled.get());
            }
        });
        mStreamSoundEnabled.set(mAppPreferences.streamSoundEnabled().get());

        mIsResolutionVideoSoundActive.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                final boolean currentValue = mAppPreferences.isResolutionVideoSoundActive().get();
                if (currentValue == mIsResolutionVideoSoundActive.get()) {
                    return;
                }

                mAppPreferences.isResolutionVideoSoundActive().set(mIsResolutionVideoSoundActive.get());
                // Besides persisting, this setting is pushed to the web container so web content
                // sees the change; the JSON key matches the preference name.
                notifySettingChanged("isResolutionVideoSoundActive", mIsResolutionVideoSoundActive.get(), context);
            }
        });
        mIsResolutionVideoSoundActive.set(mAppPreferences.isResolutionVideoSoundActive().get());

        mIsResolutionVideoActive.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                final boolean currentValue = mAppPreferences.isResolutionVideoActive().get();
                if (currentValue == mIsResolutionVideoActive.get()) {
                    return;
                }

                mAppPreferences.isResolutionVideoActive().set(mIsResolutionVideoActive.get());
                // Sent to the web container under its own key, the same pattern as the video-sound
                // setting above.
                notifySettingChanged("isResolutionVideoActive", mIsResolutionVideoActive.get(), context);
            }
        });
        mIsResolutionVideoActive.set(mAppPreferences.isResolutionVideoActive().get());

        mTrackingEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                final boolean currentValue = mAppPreferences.trackingEnabled().get();
                if (currentValue == mTrackingEnabled.get()) {
                    return;
                }

                mAppPreferences.trackingEnabled().set(mTrackingEnabled.get());
            }
        });
        mTrackingEnabled.set(mAppPreferences.trackingEnabled().get());

        mKeepScreenOnEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                final boolean currentValue = mAppPreferences.keepScreenOnEnabled().get();
                if (currentValue == mKeepScreenOnEnabled.get()) {
                    return;
                }

                mAppPreferences.keepScreenOnEnabled().set(mKeepScreenOnEnabled.get());
            }
        });
        mKeepScreenOnEnabled.set(mAppPreferences.keepScreenOnEnabled().get());

        mLiveCommentsEnabled.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(final Observable sender, final int propertyId) {
                final boolean currentValue = mAppPreferences.liveCommentsEnabled().get();
                if (currentValue == mLiveCommentsEnabled.get()) {
                    return;
                }

                mAppPreferences.liveCommentsEnabled().set(mLiveCommentsEnabled.get());
                // The JSON key sent to the web container differs from the preference name used
                // here.
                notifySettingChanged("isLiveCommentFeatureEnabled", mLiveCommentsEnabled.get(), context);
            }
        });
        mLiveCommentsEnabled.set(mAppPreferences.liveCommentsEnabled().get());

        // Because of the overridden set, this seeding call also writes the speech preference back
        // and sets the requested-by-JS flag.
        mSpeechRecognitionEnabled.set(mAppPreferences.speechRecognitionEnabled().get());

        // Built once per init; it is not refreshed later.
        mAppSystemInfo.set(buildSystemInfoText());
    }

    @Override
    public void onHostDestroyed() {
        // Enqueues a RegistrationIntentService job each time the host is destroyed, before the
        // base class tears down.
        final Intent intent = new Intent(getContext(), RegistrationIntentService.class);

        RegistrationIntentService.enqueueWork(getContext(), intent);

        super.onHostDestroyed();
    }

    /**
     * Only forwards the click to the view; the server request is started by this presenter's
     * deleteAccount.
     */
    public void onDeleteAccountClicked() {
        mFragmentCallbacks.deleteAccount();
    }

    /**
     * Turning off happens here directly, persisting false and telling the view. Turning on is not
     * done here: it only asks the view for the recording permission, and the flag changes only
     * when setSpeechRecognitionEnabled is called.
     */
    public void onToggleSpeechRecognitionClicked() {
        if (mFragmentCallbacks == null) {
            return;
        }

        if (mSpeechRecognitionEnabled.get()) {
            mSpeechRecognitionEnabled.set(false);
            mFragmentCallbacks.disableSpeechRecognition();
        } else {
            mFragmentCallbacks.askForRecordAudioPermission();
        }
    }

    public void setFragmentCallbacks(final ISettingsCallbacks fragmentCallbacks) {
        mFragmentCallbacks = fragmentCallbacks;
    }

    /**
     * The overridden set already persists and notifies; when the value actually changed, a second
     * notifyChange follows.
     */
    public void setSpeechRecognitionEnabled(final boolean isEnabled) {
        final boolean currentValue = mSpeechRecognitionEnabled.get();
        mSpeechRecognitionEnabled.set(isEnabled);

        if (currentValue != isEnabled) {
            mSpeechRecognitionEnabled.notifyChange();
        }
    }

    /**
     * Produces two lines: the version name, then "versionCode-bundleCodes" at 70% text size. For a
     * version name "1.2" the second part starts at index 4, after "1.2" and the newline, and the
     * span runs to the end.
     */
    private CharSequence buildSystemInfoText() {
        final SystemInfo systemInfo = new SystemInfo();
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        stringBuilder.append(systemInfo.getApplicationVersionName());
        stringBuilder.append('\n');

        final int startConstantPart = stringBuilder.length();

        stringBuilder.append(String.valueOf(systemInfo.getApplicationVersionCode()));
        stringBuilder.append('-');
        stringBuilder.append(systemInfo.getBundlesVersionCodes(getContext(), false));

        stringBuilder.setSpan(new RelativeSizeSpan(0.7f), startConstantPart, stringBuilder.length(),
                              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return stringBuilder;
    }

    private void handleDebugModeResult(final Context context, final UserApiResult result) {
        // The result is cast to GetDataResponseModel; when it has no response model, nothing
        // changes and no toast appears.
        final GetDataResponseModel responseModel = (GetDataResponseModel) result.getResponseModel();

        if (responseModel != null) {
            final boolean isTestUser = responseModel.isTestUser();

            final AppPreferences.DebugAppPreferences debugAppPreferences = mApplication.getAppPreferences().getDebugAppPreferences();

            // A test user gets the debug-features switch turned on; anyone else has every debug
            // preference cleared, not just that switch.
            if (isTestUser) {
                debugAppPreferences.areDebugFeaturesEnabled().set(true);
            } else {
                debugAppPreferences.clearAll();
            }

            // TODO: Obtain string via strings.xml
            final String text = isTestUser ? "debug features enabled" : "debug features disabled";

            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached when the server answered with an error model; it hides the overlay and shows the
     * delete-specific error.
     */
    private void handleDeleteAccountError() {
        mLoadingViewVisible.set(false);
        final Context context = getContext();
        if (context != null) {
            Toast.makeText(context, context.getString(R.string.auth_error_could_not_delete_account),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An error model on the result means the server refused the deletion, even though the job
     * itself succeeded.
     */
    private void handleDeleteAccountResult(final UserApiResult apiResult) {
        if (apiResult.getErrorModel() != null) {
            handleDeleteAccountError();
        } else {
            handleDeleteAccountSuccess();
        }
    }

    /**
     * The token must be read before profilePreferences.clearAll, since leaveApp needs it and the
     * clear removes it.
     */
    private void handleDeleteAccountSuccess() {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        final QuizplattformApplication application = QuizplattformApplication.getApplication(context);
        final ProfilePreferences profilePreferences = application.getProfilePreferences();

        final String authToken = profilePreferences.userToken().get();
        application.getUserApiFacade().getOnlineStateManager().leaveApp(authToken);

        profilePreferences.clearAll();
        application.getAppPreferences().clearAll();
        final Intent intent = SplashActivity.createLaunchIntent(context);
        // NEW_TASK with CLEAR_TASK drops the current back stack, so the user cannot navigate back
        // into screens of the deleted account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Keeps a stored push state only if it is activated, its id appears in the comma-separated
     * active program, and it has a title. With active program "a,b", a state with id "c" is
     * skipped; a state with an empty title takes its name from the game-show storage and is
     * skipped if no show with that id is stored.
     */
    private void initLiveShows() {
        final QuizplattformStorage gameShowStorage = mApplication.getGameShowRepositoryClient().getQuizplattformStorage();
        final Set<LiveShowPushState> liveShowPushStates = mAppPreferences.liveShows().get();
        final List<LiveShowViewModel> liveShowViewModels = new ArrayList<>(liveShowPushStates.size());

        // A modifiable copy of the split ids, checked with contains for each push state.
        final List<String> activeShowIds = new ArrayList<>(Arrays.asList(mAppPreferences.activeProgram().get().split(",")));

        for (final LiveShowPushState gameShowPushState : liveShowPushStates) {
            if (!gameShowPushState.isActivated()) {
                continue;
            }

            final String showId = gameShowPushState.getId();

            if (!activeShowIds.contains(showId)) {
                continue;
            }

            String showName = gameShowPushState.getTitle();

            if (TextUtils.isEmpty(showName)) {
                final GameShowMetadata metaData = gameShowStorage.findGameShowById(showId);

                if (metaData == null) {
                    continue;
                }

                showName = metaData.getName();
            }

            final LiveShowViewModel liveShowViewModel = new LiveShowViewModel(
                    showName, gameShowPushState.isEnabled());

            // persist the push state whenever the user toggles this show
            liveShowViewModel.getEnabled().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(final Observable sender, final int propertyId) {
                    // Builds the replacement state from the original id and activation and the
                    // view model's current title and enabled value.
                    final LiveShowPushState editedGameShowPushState = new LiveShowPushState(
                            gameShowPushState.getId(), liveShowViewModel.getEnabled().get(),
                            gameShowPushState.isActivated(), liveShowViewModel.getTitle());

                    // Set.add returns false when an equal element is already present; removing and
                    // re-adding then replaces it with the new state. Equality is decided by
                    // LiveShowPushState.
                    if (!liveShowPushStates.add(editedGameShowPushState)) {
                        liveShowPushStates.remove(editedGameShowPushState);
                        liveShowPushStates.add(editedGameShowPushState);
                    }

                    // The set read in initLiveShows is shared by every show's callback, so each
                    // toggle writes all shows' current states back together.
                    mAppPreferences.liveShows().set(liveShowPushStates);
                }
            });

            liveShowViewModels.add(liveShowViewModel);
        }

        // German collation sorts titles by German rules, for example placing umlauts with their
        // base letters rather than by code point.
        final Collator collator = Collator.getInstance(Locale.GERMAN);
        Collections.sort(liveShowViewModels, (left, right) -> collator.compare(left.getTitle(), right.getTitle()));

        mLiveShows.set(liveShowViewModels);
    }

    /**
     * Wraps one setting in a single-key JSON object and hands it to the web container controller;
     * a failed put is only logged, and the object is still sent.
     */
    private void notifySettingChanged(final String settingKey, final Boolean value, final Context context) {
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(settingKey, value);
        } catch (JSONException e) {
            Timber.d(e);
        }

        QuizplattformApplication.getApplication(context).getWebContainer().getWebContainerController().onSettingsChanged(jsonObject);
    }

    /**
     * One row of the live-show list: the title is fixed at construction, while the enabled field
     * is observed by the callback that persists push states.
     */
    public static class LiveShowViewModel {

        private final ObservableField<Boolean> mEnabled;

        private final String mTitle;

        LiveShowViewModel(final String title, final boolean enabled) {
            mTitle = title;
            mEnabled = new ObservableField<>(enabled);
        }

        public ObservableField<Boolean> getEnabled() {
            return mEnabled;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * Implemented by the view to carry out actions the presenter cannot do itself, such as asking
     * for the recording permission.
     */
    public interface ISettingsCallbacks {

        void askForRecordAudioPermission();

        void deleteAccount();

        void disableSpeechRecognition();
    }
}
