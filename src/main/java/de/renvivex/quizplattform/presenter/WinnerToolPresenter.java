/*
 * Connects a web container page to the Android host and answers the page's requests through the
 * bridge. init loads storage and preferences, then stops at once by navigating to the shows
 * overview if no user token is stored. Otherwise it creates the accessibility watcher. Later,
 * setWebContainerController supplies the bridge and initializeWebContainer attaches the event
 * listener. That listener forwards page requests to the fragment callbacks, navigator, activities,
 * preferences and background jobs. onStart and onStop resume and pause the bridge and toggle the
 * connectivity receiver. mStopped holds navigation requests in a queue until the next onStart.
 * destroy detaches everything and clears the bridge and drawer references, so later
 * bridge-dependent calls return early.
 */
package de.renvivex.quizplattform.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.AccessibilityServiceWatcher;
import de.renvivex.quizplattform.logic.ConnectivityStatusProvider;
import de.renvivex.quizplattform.logic.UserDataModelProvider;
import de.renvivex.quizplattform.logic.models.GameShowWebPageConfiguration;
import de.renvivex.quizplattform.logic.user.common.models.ErrorResponseModel;
import de.renvivex.quizplattform.logic.user.common.models.UserApiResult;
import de.renvivex.quizplattform.logic.user.profile.ProfileManager;
import de.renvivex.quizplattform.persistence.WebViewPersistenceData;
import de.renvivex.quizplattform.services.updater.BackgroundContentUpdateJob;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.GameShowIntegrityChecker;
import de.renvivex.quizplattform.storage.ProfilePreferences;
import de.renvivex.quizplattform.storage.QuizplattformStorage;
import de.renvivex.quizplattform.ui.Navigator;
import de.renvivex.quizplattform.ui.activities.SettingsActivity;
import de.renvivex.quizplattform.ui.activities.WebViewActivity;
import de.renvivex.quizplattform.ui.views.MenuDrawer;
import de.renvivex.quizplattform.ui.views.MenuDrawerController;
import de.renvivex.quizplattform.utils.MediaIntentHelper;
import de.renvivex.webcontainer.bridge.WebContainerBridge;
import de.renvivex.webcontainer.bridge.WebContainerEventsListener;
import de.renvivex.webcontainer.bridge.WebContainerModels.DialogRequest;
import de.renvivex.webcontainer.bridge.WebContainerModels.MenuEntry;
import de.renvivex.webcontainer.bridge.WebContainerModels.VideoPlaybackStatus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import timber.log.Timber;

public class WinnerToolPresenter extends BasePresenter {

    /**
     * Job id handed to doInBackground for the avatar fetch. setUserData passes 101, so the two
     * background tasks run under different ids.
     */
    private static final int FETCH_AVATAR_JOB_ID = 104;
    /**
     * Starts true, so the splash is shown until the page calls onHideSplashScreen. The view reads
     * it through getSplashScreenVisible.
     */
    private final ObservableBoolean mSplashScreenVisible = new ObservableBoolean(true);

    @MVPExcludeFromState
    private QuizplattformStorage mStorage;

    @MVPExcludeFromState
    private WinnerToolFragmentCallbacks mWinnerToolFragmentCallbacks = null;

    @MVPExcludeFromState
    private AppPreferences mAppPreferences;

    @MVPExcludeFromState
    private AppPreferences.DebugAppPreferences mDebugAppPreferences;

    @Nullable
    @MVPExcludeFromState
    private AccessibilityServiceWatcher mAccessibilityServiceWatcher;

    @Nullable
    @MVPExcludeFromState
    private BackgroundContentUpdateJob mBackgroundContentUpdateJob;

    @MVPExcludeFromState
    private WebContainerBridge mWebContainerController;

    @MVPExcludeFromState
    private MenuDrawerController mMenuDrawerController;

    @MVPExcludeFromState
    private WebViewPersistenceData mWebViewPersistenceData;

    /**
     * Whether the web container has asked to hide the splash screen.
     */
    private boolean mHideSplashRequested = false;

    /**
     * Set to the text of the last clicked dynamic menu entry. launchUrl and viewHtml use it as the
     * WebViewActivity title. viewHtml resets it to null after use, while launchUrl leaves it in
     * place.
     */
    @MVPExcludeFromState
    private String mViewHtmlTitle;

    /**
     * True from onSaveInstanceState or onStop until the next onStart. While it is true,
     * executeWhenVisible queues work instead of running it.
     */
    private boolean mStopped;

    /**
     * Filled by executeWhenVisible while stopped. onStart drains it and clears it.
     */
    @MVPExcludeFromState
    private final List<Runnable> mOnVisiblePendingActions = new LinkedList<>();

    /**
     * Receives every call made by the page. initializeWebContainer attaches it only after init has
     * passed the token check, and destroy detaches it before the bridge reference is dropped.
     */
    @MVPExcludeFromState
    private final WebContainerEventsListener mWebContainerEventsListener =
            new WebContainerEventsListener() {

        @Override
        public void changeTitle(String title) {
            if (mWinnerToolFragmentCallbacks != null) {
                mWinnerToolFragmentCallbacks.changeToolbarTitle(title);
            }
        }

        @Override
        public void getInitConfiguration() {
            if (mWebContainerController == null) {
                return;
            }
            final Context context = getContext();
            if (context == null) {
                return;
            }
            GameShowWebPageConfiguration config = QuizplattformApplication.getApplication(context)
                    .getGameShowWebPageConfigProvider()
                    .provideGameShowWebPageConfiguration(mAccessibilityServiceWatcher,
                            null, null, null);
            // mDebugAppPreferences is assigned in init before the token check, so it is set
            // whenever this listener can be reached.
            if (mDebugAppPreferences.areDebugFeaturesEnabled().get()) {
                Timber.d(config.asJson());
                Timber.d(config.asBase64());
            }
            mWebContainerController.sendPageConfiguration(config.asBase64());
        }

        @Override
        public void getProfile() {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (mWebContainerController != null) {
                GsonBuilder converterBuilder = new GsonBuilder();
                converterBuilder.disableHtmlEscaping();
                Gson gson = converterBuilder.create();
                mWebContainerController.sendProfile(gson
                        .toJson(UserDataModelProvider.INSTANCE.provideUserDataModel(context)));
            }
        }

        @Override
        public void launchUrl(String url, Boolean openExternally) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // When openExternally is true the URL goes to any app that handles ACTION_VIEW.
            // Otherwise it opens in WebViewActivity, titled with the last clicked menu entry.
            if (openExternally) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                context.startActivity(WebViewActivity.createLaunchIntent(context, url,
                        mViewHtmlTitle));
            }
        }

        @Override
        public void launchInternalUrl(String path, String modal, String title) {
            //not used
        }

        @Override
        public void navigateBack() {
            // Goes through onBackPressed, so the page is sent a back-button press. The shows
            // overview opens only if the page then reports the press as unhandled.
            onBackPressed();
        }

        @Override
        public void onDisplayMenu() {
            if (mMenuDrawerController != null) {
                mMenuDrawerController.open("", "mint");
            }
        }

        @Override
        public void onHideSplashScreen() {
            mHideSplashRequested = true;
            // The flag is set before recomputing, so the observable switches to false and the view
            // can hide the splash.
            updateSplashScreenVisibility();
        }

        @Override
        public void onCanOpenApp(String appScheme) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (MediaIntentHelper.isAppInstalled(context, appScheme)) {
                mWebContainerController.sendCanOpenAppSuccess();
            } else {
                mWebContainerController.sendCanOpenAppError("App not installed or URLScheme can't"
                        + " be found.");
            }
        }

        @Override
        public void vibrate(int durationInMillis) {
            //not used
        }

        @Override
        public void playSound(String path) {
            //not used
        }

        @Override
        public void openOSSettings() {
            if (mWinnerToolFragmentCallbacks != null) {
                mWinnerToolFragmentCallbacks.openOSSettings();
            }
        }

        @Override
        public void onOpenAppOrStore(String appShortName, String android, String fallback) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // The android value is handed to launchExternalApp as a one-element array.
            MediaIntentHelper.launchExternalApp(context, new String[]{android});
        }

        @Override
        public void getPersistedValue(String key) {
            // Loads synchronously and replies with the value alone. Nothing is sent once storage
            // or the bridge is gone.
            if (mWebViewPersistenceData == null || mWebContainerController == null) {
                return;
            }
            String value = mWebViewPersistenceData.load(key);
            mWebContainerController.onPersistedValueReceived(value);
        }

        @Override
        public void persistValue(String key, String value) {
            if (mWebViewPersistenceData == null) {
                return;
            }
            mWebViewPersistenceData.store(key, value);
        }

        @Override
        public void onStartShow(String showId, boolean isLive, String urlKey) {
            // Menu entries are cleared at once. The navigation runs only while the presenter is
            // not stopped, and is otherwise deferred to the next onStart.
            clearDynamicMenuItems();
            if (mNavigator != null) {
                executeWhenVisible(() -> startShowIfIntact(showId, urlKey));
            }
        }

        private void startShowIfIntact(String showId, String urlKey) {
            // Navigates only when the integrity check returns OK; any other result leaves the page
            // where it is. destroy runs first, which detaches the listener so no further page
            // events reach this presenter.
            if (mStorage.checkIntegrity(showId, false)
                    == GameShowIntegrityChecker.IntegrityCheckResult.OK) {
                destroy();
                mNavigator.navigateToGameShow(showId, urlKey);
            }
        }

        @Override
        public void onStopShow() {
            // Deferred in the same way as onStartShow, so a stop request that arrives while
            // stopped takes effect on the next onStart.
            executeWhenVisible(() -> navigateToOverviewAfterStop());
        }

        private void navigateToOverviewAfterStop() {
            if (mNavigator != null) {
                // destroy runs before navigating, which cancels any update job and releases the
                // bridge and drawer.
                destroy();
                mNavigator.navigateToShowsOverview();
            }
        }

        @Override
        public void askForAudioRecordPermission() {
            if (mWinnerToolFragmentCallbacks != null) {
                mWinnerToolFragmentCallbacks.askForAudioRecordPermission();
            }
        }

        @Override
        public void startRecord(String fileName) {
            if (mWinnerToolFragmentCallbacks != null) {
                mWinnerToolFragmentCallbacks.startRecord(fileName);
            }
        }

        @Override
        public void onShareContent(String subject, String text) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            MediaIntentHelper.shareContent(context, subject, text);
        }

        @Override
        public void onBundlesUpdateRequested(String appBuild) {
            final Context context = getContext();
            if (context == null) {
                return;
            }
            QuizplattformApplication app = QuizplattformApplication.getApplication(context);

            String cdnUrl = mAppPreferences.cdnUrl().get();
            // With no CDN URL configured, no job is created and the page gets no reply to its
            // request.
            if (TextUtils.isEmpty(cdnUrl)) {
                return;
            }

            // Create a new background update job; the app version is appended to the CDN URL.
            mBackgroundContentUpdateJob = new BackgroundContentUpdateJob(
                    app.getGameShowRepositoryClient(),
                    String.format(Locale.ENGLISH, cdnUrl + "/global/appinfo/v%s.json", appBuild),
                    result -> onBundlesUpdateResult(result));
        }

        @Override
        public void mute(Boolean isMuted) {
            // Not used
        }

        @Override
        public void openKeyboard() {
            if (mWinnerToolFragmentCallbacks != null) {
                mWinnerToolFragmentCallbacks.openKeyboard();
            }
        }

        @Override
        public void playSoundRemotely(String url) {
            // Not used
        }

        @Override
        public void onStartStream(String path) {
            // Not used
        }

        @Override
        public void onPauseStream() {
            // Not used
        }

        @Override
        public void onStopStream() {
            // Not used
        }

        @Override
        public void seekTo(Double time) {
            // Not used
        }

        @Override
        public void onVideoPlayerOptionsSet(VideoPlaybackStatus status) {
            // Not used
        }

        @Override
        public void onCurrentStreamTime() {
            // Not used
        }

        @Override
        public void onCurrentVODTime() {
            // Not used
        }

        @Override
        public void onMenuEntriesSet(List<MenuEntry> entries) {
            // Not used
        }

        @Override
        public void onDialogRequested(DialogRequest dialogRequest) {
            // Not used
        }

        @Override
        public void setIncreasedFontSize(boolean enable) {
            // Stores the page's choice in app preferences, so it outlasts this presenter.
            mAppPreferences.isIncreasedFontSizeEnabled().set(enable);
        }

        @Override
        public void openGuestUpgradeView() {
            // Not used
        }

        @Override
        public void viewHtml(String htmlContent) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            context.startActivity(WebViewActivity.createLaunchIntentWithContent(context,
                    htmlContent, mViewHtmlTitle));
            // Cleared after one use. A later viewHtml without a new menu click therefore opens
            // with a null title.
            mViewHtmlTitle = null;
        }

        /**
         * Forwards the result of the bundle update to the web container.
         */
        private void onBundlesUpdateResult(boolean result) {
            if (mWebContainerController != null) {
                if (result) {
                    mWebContainerController.sendBundlesUpdateSuccess();
                } else {
                    mWebContainerController.sendBundlesUpdateError();
                }
            }
        }

        @Override
        public void closeKeyboard() {
            if (mWinnerToolFragmentCallbacks != null) {
                mWinnerToolFragmentCallbacks.closeKeyboard();
            }
        }

        @Override
        public void getFileContent(String path) {
            // Not used
        }

        @Override
        public void unmuteStreamInSettings() {
            mAppPreferences.streamSoundEnabled().set(true);
        }

        @Override
        public void requestReview() {
            if (mWinnerToolFragmentCallbacks != null) {
                mWinnerToolFragmentCallbacks.requestReview();
            }
        }

        // On success, the submitted payload is parsed again as a plain Map and only five keys are
        // copied into the profile preferences. Values are stored with toString, so Gson's Double
        // numbers keep a decimal: age 30 in the payload is stored as "30.0". On failure, the error
        // model is sent to the page as JSON and logged. If the result has neither a response model
        // nor an error model, the page gets no reply.
        private void handleUserDataResult(@NonNull Gson gson, @NonNull String payload,
                                          @NonNull ProfilePreferences profilePreferences,
                                          @Nullable UserApiResult result) {
            if (result.getResponseModel() != null) {
                Map map = gson.fromJson(payload, Map.class);
                // Mirror the submitted values into the local profile preferences.
                if (map.get("email") != null) {
                    profilePreferences.email().set(map.get("email").toString());
                }
                if (map.get("gender") != null) {
                    profilePreferences.gender().set(map.get("gender").toString());
                }
                if (map.get("fedState") != null) {
                    profilePreferences.state().set(map.get("fedState").toString());
                }
                if (map.get("age") != null) {
                    profilePreferences.age().set(map.get("age").toString());
                }
                if (map.get("participation") != null) {
                    profilePreferences.participation().set(map.get("participation").toString());
                }

                if (mWebContainerController != null) {
                    mWebContainerController.sendUserDataSuccess();
                }
            } else if (result.getErrorModel() != null) {
                if (mWebContainerController != null) {
                    mWebContainerController.sendUserDataFailure(gson
                            .toJson(result.getErrorModel()));
                }
                Timber.e(result.getErrorModel().getError());
            }
        }

        // Replaces the exception with a generic error model (null first argument, localized
        // general_error text), so the page gets the same shape of failure payload as a server
        // error. The exception itself is only logged.
        private void handleUserDataError(@NonNull Gson gson, Context context, Exception exception) {
            if (mWebContainerController != null) {
                ErrorResponseModel error = new ErrorResponseModel(null,
                        context.getString(R.string.general_error));
                mWebContainerController.sendUserDataFailure(gson.toJson(error));
            }
            Timber.e(exception);
        }

        // Sends the stored user token and the raw payload through ProfileManager.setData under job
        // id 101. A returned result goes to handleUserDataResult, and a thrown exception goes to
        // handleUserDataError. Both handlers reuse the Gson instance and payload captured here.
        @Override
        public void setUserData(String payload) {
            Context context = getContext();
            Gson gson = new Gson();
            if (context == null) {
                return;
            }
            final QuizplattformApplication app = QuizplattformApplication.getApplication(context);
            final ProfilePreferences profilePreferences = app.getProfilePreferences();
            final ProfileManager profileManager = app.getUserApiFacade().getProfileManager();
            doInBackground(101, () -> {
                return profileManager.setData(profilePreferences.userToken().get(), payload);
            })
            .addOnSuccess(result -> handleUserDataResult(gson, payload,
                    profilePreferences, result))
            .addOnError(e -> handleUserDataError(gson, context, e))
            .execute();
        }

        private void handleProfileImageSwapped(@Nullable String result) {
            // A non-null result is reported as a failure carrying that text, and null means the
            // swap succeeded.
            if (mWebContainerController == null) {
                return;
            }
            if (result != null) {
                mWebContainerController.onProfileImageSwapFailed(result);
            } else {
                mWebContainerController.onProfileImageSwapped();
            }
        }

        private void handleProfileImageSwapError(Exception e) {
            if (mWebContainerController != null) {
                // The page receives the exception's toString text as the failure reason.
                mWebContainerController.onProfileImageSwapFailed(e.toString());
            }
        }

        @Override
        public void swapProfileImage(String onlineUrl) {
            final Context context = getContext();
            if (context == null) {
                return;
            }
            final QuizplattformApplication app = QuizplattformApplication.getApplication(context);
            final ProfileManager profileManager = app.getUserApiFacade().getProfileManager();
            // The fetch result follows the convention described in handleProfileImageSwapped. An
            // exception from the fetch is reported through handleProfileImageSwapError instead.
            doInBackground(FETCH_AVATAR_JOB_ID, () ->
                    profileManager.getAvatarManager().fetchOnlineAvatar(onlineUrl))
                    .addOnSuccess(result -> handleProfileImageSwapped(result))
                    .addOnError(e -> handleProfileImageSwapError(e))
                    .execute();
        }

        @Override
        public void openSettings() {
            Context context = getContext();
            if (context == null) {
                return;
            }
            context.startActivity(SettingsActivity.createLaunchIntent(context));
        }

        @Override
        public void setIsSwipeEnabled(boolean isEnabled) {
            if (mWinnerToolFragmentCallbacks != null) {
                mWinnerToolFragmentCallbacks.setIsSwipeEnabled(isEnabled);
            }
        }
    };

    @MVPExcludeFromState
    private final ConnectivityBroadcastReceiver mConnectivityBroadcastReceiver =
            new ConnectivityBroadcastReceiver();

    /**
     * Records the entry text as the title for the next launchUrl or viewHtml, then calls the
     * entry's JavaScript callback with null arguments. destroy removes this listener before it
     * drops the bridge.
     */
    @MVPExcludeFromState
    private final MenuDrawerController.DynamicEntryClickListener mMenuEntryClickListener = new
            MenuDrawerController.DynamicEntryClickListener() {
        @Override
        public void onClick(MenuDrawer.DynamicMenuItem item) {
            mViewHtmlTitle = item.getText();
            mWebContainerController.callJavascript(item.getCallback(), null, null);
        }

        @Override
        public void onMenuTitleClick() {
            mWebContainerController.sendMenuTitleTapped();
        }
    };

    /**
     * Forwards each change in screen reader state to the page while a bridge is set.
     */
    @MVPExcludeFromState
    private final AccessibilityServiceWatcher.OnChangeListener
            mOnAccessibilityServiceChangeListener = this::handleScreenReaderChanged;

    private void handleScreenReaderChanged(boolean enabled) {
        if (mWebContainerController != null) {
            mWebContainerController.sendScreenReaderEnabledChanged(enabled);
        }
    }

    @MVPExcludeFromState
    private final Navigator mNavigator;

    public WinnerToolPresenter(@NonNull Navigator navigator) {
        mNavigator = navigator;
    }

    /**
     * The Boolean is unboxed. When the page reports the press as unhandled, the dynamic menu is
     * cleared and the shows overview opens.
     */
    private void handleBackPressResult(Boolean isHandled) {
        if (!isHandled && mNavigator != null) {
            clearDynamicMenuItems();
            mNavigator.navigateToShowsOverview();
        }
    }

    /**
     * Sends the current network type to the page on each connectivity broadcast.
     * CONNECTIVITY_ACTION is sticky, so registering in onStart usually delivers the current state
     * right away.
     */
    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(@NonNull Context context, @Nullable Intent intent) {
            if (mWebContainerController != null) {
                mWebContainerController.sendNetworkType(ConnectivityStatusProvider
                        .getCurrentNetworkType(context));
            }
        }
    }

    /**
     * Tell the menu drawer to clear the dynamic entries.
     */
    private void clearDynamicMenuItems() {
        if (mMenuDrawerController != null) {
            mMenuDrawerController.setDynamicMenuEntries(null);
        }
    }

    /**
     * Order matters. The page listener is detached and the drawer click listener removed while
     * their references still exist, then both references are set to null. Calls that need the
     * bridge or drawer then return early. Finally the accessibility watcher is destroyed and any
     * pending update job is cancelled. Both show navigations and onHostDestroyed call this.
     */
    private void destroy() {
        if (mWebContainerController != null) {
            mWebContainerController.setWebContainerEventsListener(null);
        }
        if (mMenuDrawerController != null) {
            mMenuDrawerController.removeDynamicEntryClickListener(mMenuEntryClickListener);
            clearDynamicMenuItems();
        }
        mWebContainerController = null;
        mMenuDrawerController = null;
        if (mAccessibilityServiceWatcher != null) {
            mAccessibilityServiceWatcher.destroy();
        }
        if (mBackgroundContentUpdateJob != null) {
            mBackgroundContentUpdateJob.cancel();
        }
    }

    /**
     * Runs immediately unless the presenter is stopped. Otherwise the work waits in
     * mOnVisiblePendingActions until onStart.
     */
    private void executeWhenVisible(Runnable runnable) {
        if (mStopped) {
            mOnVisiblePendingActions.add(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Does nothing until setWebContainerController has been called. init and
     * setWebContainerController (after init got past the token check) call it.
     */
    private void initializeWebContainer() {
        if (mWebContainerController != null) {
            // Resets the hide request so a newly attached page must ask again to hide the splash.
            // The observable itself is not updated here.
            mHideSplashRequested = false;
            mWebContainerController.setWebContainerEventsListener(mWebContainerEventsListener);
        }
    }

    /**
     * Registered on every onStart and unregistered on every onStop. Nothing is registered when no
     * context is available.
     */
    private void registerConnectivityChangeListener() {
        Context context = getContext();
        if (context != null) {
            context.registerReceiver(mConnectivityBroadcastReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void unregisterConnectivityChangeListener() {
        Context context = getContext();
        if (context != null) {
            try {
                context.unregisterReceiver(mConnectivityBroadcastReceiver);
            } catch (IllegalArgumentException ignore) {
                // Receiver was not registered.
            }
        }
    }

    private void updateSplashScreenVisibility() {
        mSplashScreenVisible.set(!mHideSplashRequested);
    }

    public ObservableBoolean getSplashScreenVisible() {
        return mSplashScreenVisible;
    }

    public WebContainerBridge getWebContainerController() {
        return mWebContainerController;
    }

    @Override
    public void init(@NonNull Context context, @Nullable androidx.loader.app.LoaderManager loaderManager) {
        // Storage, preferences and persistence are loaded before the token check, so they are set
        // even when init returns early. Without a token, the watcher is never created, and
        // setWebContainerController then stores the bridge without attaching the listener.
        super.init(context, loaderManager);
        QuizplattformApplication app = QuizplattformApplication.getApplication(context);
        mStorage = app.getGameShowRepositoryClient().getQuizplattformStorage();
        mAppPreferences = app.getAppPreferences();
        mDebugAppPreferences = app.getAppPreferences().getDebugAppPreferences();
        mWebViewPersistenceData = new WebViewPersistenceData(context);
        ProfilePreferences prefs = app.getProfilePreferences();
        if (TextUtils.isEmpty(prefs.userToken().get())) {
            if (mNavigator != null) {
                mNavigator.navigateToShowsOverview();
            }
            return;
        }
        mAccessibilityServiceWatcher = new AccessibilityServiceWatcher(context);
        mAccessibilityServiceWatcher.addOnChangeListener(mOnAccessibilityServiceChangeListener);
        initializeWebContainer();
    }

    public boolean onBackPressed() {
        // Always reports the press as consumed. The real decision arrives later in
        // handleBackPressResult; after destroy there is no page left to ask.
        if (mWebContainerController != null) {
            mWebContainerController.sendBackButtonPress(this::handleBackPressResult);
        }
        return true;
    }

    @Override
    public void onHostDestroyed() {
        destroy();
        super.onHostDestroyed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks the presenter stopped as soon as state is saved, ahead of onStop. Show navigation
        // requested in between is therefore queued rather than run.
        mStopped = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // Cleared before the queue runs, so any executeWhenVisible call made during the loop runs
        // directly. The loop iterates over a copy, so an action that changes the list cannot make
        // the iteration fail.
        mStopped = false;
        super.onStart();
        if (mWebContainerController != null) {
            mWebContainerController.resume();
        }
        registerConnectivityChangeListener();

        // Execute all pending actions that were queued while the view was stopped.
        for (Runnable action : new ArrayList<>(mOnVisiblePendingActions)) {
            action.run();
        }
        mOnVisiblePendingActions.clear();
    }

    @Override
    public void onStop() {
        // Set first, so any show navigation requested from here until the next onStart is queued.
        mStopped = true;
        if (mWebContainerController != null) {
            mWebContainerController.pause();
        }
        unregisterConnectivityChangeListener();
        super.onStop();
    }

    public void setMenuDrawerController(MenuDrawerController menuDrawerController) {
        mMenuDrawerController = menuDrawerController;
        // Dereferences the argument, so a null drawer controller throws here. destroy later
        // removes this listener again.
        mMenuDrawerController.addDynamicEntryClickListener(mMenuEntryClickListener);
    }

    public void setWebContainerController(WebContainerBridge webContainerController) {
        // The fragment sets it after init, once its web view exists.
        mWebContainerController = webContainerController;
        // The watcher exists only if init got past the token check, so the listener is attached
        // only for a user with a token.
        if (mAccessibilityServiceWatcher != null) {
            initializeWebContainer();
        }
    }

    public void setWinnerToolFragmentCallbacks(
            WinnerToolFragmentCallbacks winnerToolFragmentCallbacks) {
        this.mWinnerToolFragmentCallbacks = winnerToolFragmentCallbacks;
    }

    /**
     * Actions the presenter hands to its view. Each is invoked from the page request of matching
     * purpose, and skipped while no callbacks object has been set.
     */
    public interface WinnerToolFragmentCallbacks {
        void changeToolbarTitle(String webElementTitle);

        void askForAudioRecordPermission();

        void startRecord(String fileName);

        void openKeyboard();

        void closeKeyboard();

        void openOSSettings();

        void setIsSwipeEnabled(boolean isEnabled);

        void requestReview();
    }
}
