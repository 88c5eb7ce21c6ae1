/*
 * Shows the splash screen until two conditions hold: the splash sound has finished (or sounds are
 * off) and a customer configuration fetch has been attempted. Then it decides which activities to
 * open. In init it registers an info interceptor on the game show repository client. The first
 * info response leads, via the first ready event, to storing the customer config URL and posting
 * the fetch to the main looper. Sound completion, every fetch outcome and onStart each call
 * launch, which returns early until both flags are set and the host is not stopped. Launch builds
 * an intent stack, may check the user's data in the background, sends the stack as one
 * PendingIntent and finishes.
 */
package de.renvivex.quizplattform.presenter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.databinding.ObservableBoolean;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.common.CustomerConfigManager;
import de.renvivex.quizplattform.logic.user.common.models.CustomerConfigResponseModel;
import de.renvivex.quizplattform.logic.user.common.models.UserApiResult;
import de.renvivex.quizplattform.logic.user.profile.AvatarManager;
import de.renvivex.quizplattform.logic.user.profile.ProfileManager;
import de.renvivex.quizplattform.logic.user.profile.models.GetDataResponseModel;
import de.renvivex.quizplattform.network.models.QuizplattformInfoResponseModel;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.ProfilePreferences;
import de.renvivex.quizplattform.ui.activities.AuthActivity;
import de.renvivex.quizplattform.ui.activities.OverviewActivity;
import de.renvivex.quizplattform.ui.activities.PrivacyAgreementActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

/**
 * Splash presenter.
 */
public class SplashPresenter extends BasePresenter {

    /**
     * Delay after which the connection delay hint is shown (in milliseconds).
     */
    private static final int TIMEOUT_MILLISECONDS = 5000;

    /**
     * Milliseconds after starting the splash sound before it counts as completed; scheduled only
     * when game sounds are enabled.
     */
    private static final int SOUND_DURATION = 1000;

    /**
     * Job id passed to doInBackground for the user data lookup in launch; distinct from the config
     * fetch id below.
     */
    private static final int GET_USER_DATA_JOB_ID = 103;

    private static final int FETCH_CUSTOMER_CONFIG_JOB_ID = 104;


    /**
     * Resolved in init and used by later callbacks, so those run only after init.
     */
    @MVPExcludeFromState
    private QuizplattformApplication application;

    /**
     * Collects the Rx subscriptions made in init so onHostDestroyed can dispose them together.
     */
    @MVPExcludeFromState
    private final io.reactivex.disposables.CompositeDisposable mDisposableBag = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Set in onStop and cleared in onStart. A launch skipped while stopped is retried by the
     * launch call in onStart.
     */
    @MVPExcludeFromState
    private boolean mStopped;

    @MVPExcludeFromState
    private boolean mSoundCompleted = false;

    /**
     * Copied from the info response in onReadyEvent; null means there is no config to fetch.
     */
    @MVPExcludeFromState
    private String mCustomerConfigUrl = null;

    /**
     * Set to true after success, after an error, or when no URL exists, so launch never waits on a
     * config that cannot arrive.
     */
    @MVPExcludeFromState
    private Boolean mFetchedCustomerConfig = false;

    @MVPExcludeFromState
    private ProfilePreferences mProfilePreferences;

    @MVPExcludeFromState
    private AppPreferences mAppPreferences;

    @MVPExcludeFromState
    private GameShowRepositoryClient.QuizplattformInfoInterceptor mInfoInterceptor;

    /**
     * Bound by the view through its getter; set when the game show stream or the repository error
     * events report a failure.
     */
    private final ObservableBoolean mConnectionErrorVisible = new ObservableBoolean(false);

    private final ObservableBoolean mConnectionDelayVisible = new ObservableBoolean(false);

    /**
     * The runnables are kept in fields so the same instances can be passed to removeCallbacks.
     */
    @MVPExcludeFromState
    private final Runnable fetchCustomerConfigRunnable = this::fetchCustomerConfig;

    @MVPExcludeFromState
    private final Runnable mTimeoutErrorRunnable = this::handleTimeoutError;

    @MVPExcludeFromState
    private final Runnable mSoundCompletedRunnable = this::handleSoundCompleted;

    /**
     * Bound to the main looper, so delayed and posted runnables run on the main thread.
     */
    @MVPExcludeFromState
    private final Handler mHandler = new Handler(Looper.getMainLooper());


    private CustomerConfigResponseModel loadCustomerConfig(CustomerConfigManager customerConfigManager) {
        return customerConfigManager.fetch(mCustomerConfigUrl);
    }

    private void onCustomerConfigFetched(CustomerConfigResponseModel customerConfig) {
        // The fetched model itself is not used here; only the flag matters to launch.
        mFetchedCustomerConfig = true;
        launch();
    }

    /**
     * Synchronized on the presenter, like launch, so flag updates and launch checks do not
     * interleave.
     */
    private synchronized void fetchCustomerConfig() {

        if (mCustomerConfigUrl != null) {
            CustomerConfigManager customerConfigManager = application.getUserApiFacade()
                    .getCustomerConfigManager();

            this.<CustomerConfigResponseModel>doInBackground(FETCH_CUSTOMER_CONFIG_JOB_ID, () -> loadCustomerConfig(customerConfigManager))
                    .addOnSuccess(this::onCustomerConfigFetched)
                    .addOnError(this::onCustomerConfigError)
                    .execute();
        } else {
            // Without a URL the fetch is skipped and the splash proceeds directly.
            mFetchedCustomerConfig = true;
            launch();
        }
    }

    private void onCustomerConfigError(Exception error) {
        // The error is ignored so a failed config fetch does not block the splash.
        mFetchedCustomerConfig = true;
        launch();
    }

    private void handleConnectionError(Throwable error) {
        mConnectionErrorVisible.set(true);
    }

    private void handleSoundCompleted() {
        Timber.d("Splash sound completed");
        mSoundCompleted = true;
        launch();
    }

    private void handleTimeoutError() {
        mConnectionDelayVisible.set(true);
    }

    private void onGameShowError(GameShowRepositoryClient.Error error) {
        handleConnectionError(error.getThrowable());
    }

    private synchronized void launch() {
        Timber.d("Launching app");

        if (mStopped) {
            Timber.d("The app is stopped, waiting for resume");
            return;
        }

        Context context = getContext();

        // Example with sounds on: the config is fetched at 800 ms, but the sound is not done, so
        // this returns; at 1000 ms handleSoundCompleted calls launch again and it proceeds.
        if (context == null || !mSoundCompleted || !mFetchedCustomerConfig) {
            Timber.d("Launch failed: context: %s, splashSoundCompleted: %s, mFetchedCustomerConfig: %s",
                    String.valueOf(context), String.valueOf(mSoundCompleted), String.valueOf(mFetchedCustomerConfig));
            return;
        }

        List<Intent> intents = new ArrayList<>();

        // Overview is first, so it sits at the bottom of the back stack; getActivities places the
        // last intent on top.
        intents.add(OverviewActivity.createLaunchIntent(context));

        // A stored version of zero means no privacy policy has been accepted yet.
        if (mAppPreferences.acceptedPrivacyPolicyVersion().get() == 0) {
            Timber.d("Accepted policy version is zero, launching PrivacyAgreementActivity");
            intents.add(PrivacyAgreementActivity.createLaunchIntent(context));
        }

        String authToken = mProfilePreferences.userToken().get();

        if (authToken == null) {
            Timber.d("User token is empty, launching AuthActivity");
            // Inserted at index 1, directly above Overview. With the privacy intent present the
            // stack is Overview, Auth, Privacy, so the privacy agreement appears first and login
            // follows.
            intents.add(1, AuthActivity.createLaunchIntent(context));
            sendIntents(context, intents);
        } else {
            ProfileManager profileManager = application.getUserApiFacade().getProfileManager();

            // Context and the partly built intent list are captured; the success or error callback
            // completes the launch.
            doInBackground(GET_USER_DATA_JOB_ID, () -> profileManager.getData(authToken))
                    .addOnSuccess(result -> onUserDataFetched(context, authToken, profileManager, intents, result))
                    .addOnError(e -> onUserDataError(context, intents, e))
                    .execute();
        }
    }

    private void onUserDataFetched(Context context,
                                   String authToken,
                                   ProfileManager profileManager,
                                   List<Intent> intents,
                                   UserApiResult result) {

        // The cast assumes a GetDataResponseModel; a null model skips the deletion check and
        // launches normally.
        GetDataResponseModel profileData = (GetDataResponseModel) result.getResponseModel();

        if (profileData != null && profileData.isDeleted()) {
            Timber.d("User was deleted, launching AuthActivity");
            clearDeletedUserData(context, authToken, profileManager.getAvatarManager());
            // Appended last so the auth screen is on top of everything already collected.
            intents.add(AuthActivity.createLaunchIntent(context, true));
        }

        sendIntents(context, intents);
    }

    private void onUserDataError(Context context,
                                 List<Intent> intents,
                                 Exception error) {
        // On failure the user is not checked and the collected intents are sent unchanged.
        Timber.e(error);
        sendIntents(context, intents);
    }

    private void sendIntents(Context context, List<Intent> intents) {
        // Request code 101 with FLAG_CANCEL_CURRENT replaces any existing pending intent with the
        // same code before this one is sent.
        PendingIntent pending = PendingIntent
                .getActivities(context, 101,
                        intents.toArray(new Intent[intents.size()]),
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (pending != null) {
            try {
                pending.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not sending succeeded, so the splash never stays open after a launch
        // attempt.
        finish();
    }

    /**
     * The server is told the user left before local profile data and the avatar are removed; the
     * token is passed in because clearAll wipes the stored copy.
     */
    public void clearDeletedUserData(Context context, String authToken, AvatarManager avatarManager) {
        QuizplattformApplication
                .getApplication(context)
                .getUserApiFacade()
                .getOnlineStateManager()
                .leaveApp(authToken);

        mProfilePreferences.clearAll();

        avatarManager.removeAvatar();
    }

    public ObservableBoolean getConnectionDelayVisible() {
        return mConnectionDelayVisible;
    }

    public ObservableBoolean getConnectionErrorVisible() {
        return mConnectionErrorVisible;
    }


    /**
     * Reports entering the app with the push flag set to true.
     */
    public void handleOpenViaPush() {
        application.getUserApiFacade().getOnlineStateManager().enterApp(true);
    }

    // <editor-fold defaultstate="collapsed" desc="Lifecycle">


    @Override
    public void init(Context context, androidx.loader.app.LoaderManager loaderManager) {
        super.init(context, loaderManager);

        application = QuizplattformApplication.getApplication(context);
        mProfilePreferences = application.getProfilePreferences();
        mAppPreferences = application.getAppPreferences();

        // After five seconds without finishing, the connection delay hint becomes visible; the
        // callback is removed in onHostDestroyed.
        mHandler.postDelayed(mTimeoutErrorRunnable, TIMEOUT_MILLISECONDS);

        GameShowRepositoryClient repositoryClient = application.getGameShowRepositoryClient();

        mInfoInterceptor = new GameShowRepositoryClient.QuizplattformInfoInterceptor() {
            @Override
            public QuizplattformInfoResponseModel intercept(QuizplattformInfoResponseModel infoResponseModel) {
                // Unregisters on the first info response, so later responses do not trigger
                // another config fetch.
                repositoryClient.removeInfoInterceptor(this);
                Timber.d("Info response received");

                // take(1) limits this to the first ready event; its Boolean value is not checked.
                mDisposableBag.add(
                        repositoryClient.getReadyEvents()
                                .take(1L)
                                .subscribe(v -> onReadyEvent(infoResponseModel, v), Timber::e)
                );

                // Returns the response unchanged, so other consumers see it as is.
                return infoResponseModel;
            }

            private void onReadyEvent(QuizplattformInfoResponseModel infoResponseModel, Boolean ready) {
                Timber.d("Ready event received");
                mCustomerConfigUrl = infoResponseModel.getCustomerConfigUrl();
                // Posted to the main-thread handler, so the fetch is started from the main thread
                // whatever thread delivered the event.
                mHandler.post(fetchCustomerConfigRunnable);
            }
        };
        repositoryClient.addInfoInterceptor(mInfoInterceptor);

        // With sounds disabled the sound counts as completed at once and only the config gate
        // remains.
        if (mAppPreferences.gameSoundsEnabled().get()) {
            application.playSplashScreenSound();
            mHandler.postDelayed(mSoundCompletedRunnable, SOUND_DURATION);
        } else {
            mSoundCompleted = true;
        }

        // The game show list itself is discarded; this subscription only surfaces load errors as
        // the error flag.
        mDisposableBag.add(repositoryClient.getGameShows()
                .subscribe(gameShowsMetadata -> {
                }, this::handleConnectionError));

        // Observed on the main thread so the bound error flag is set there.
        mDisposableBag.add(repositoryClient.getErrorEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGameShowError, Timber::e));
    }

    @Override
    public void onHostDestroyed() {
        // Removed here too, in case no info response arrived while the splash was shown.
        application.getGameShowRepositoryClient().removeInfoInterceptor(mInfoInterceptor);
        // Disposing stops later callbacks from reaching a presenter whose host is gone.
        mDisposableBag.dispose();
        mHandler.removeCallbacks(mTimeoutErrorRunnable);
        mHandler.removeCallbacks(mSoundCompletedRunnable);
        super.onHostDestroyed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared before calling launch so a launch deferred while stopped can now proceed.
        mStopped = false;
        launch();
    }

    @Override
    public void onStop() {
        // Set before the superclass call so any launch triggered afterwards waits for the next
        // onStart.
        mStopped = true;
        super.onStop();
    }

    // </editor-fold>
}
