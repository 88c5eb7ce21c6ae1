/*
 * Connects a web container running a game show's local HTML app to native Android features. The
 * bridge calls the anonymous WebContainerEventsListener to ask for files, sounds, video player
 * commands, profile data, menu entries, dialogs and navigation. The presenter also pushes native
 * state back through the WebContainerBridge: network type, screen reader changes, stream status
 * and mute state. The page only loads if setWebContainerController was called before init, because
 * init ends in initWithGameShowId. onStart and onStop resume and pause the container, register and
 * unregister the connectivity receiver, and run navigation that was queued while stopped. destroy
 * detaches every listener before the presenter navigates away.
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

import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.loader.app.LoaderManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.renvivex.mvplib.annotations.MVPExcludeFromState;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.AccessibilityServiceWatcher;
import de.renvivex.quizplattform.logic.ConnectivityStatusProvider;
import de.renvivex.quizplattform.logic.SoundPlayer;
import de.renvivex.quizplattform.logic.UserDataModelProvider;
import de.renvivex.quizplattform.logic.models.GameShowWebPageConfiguration;
import de.renvivex.quizplattform.logic.user.common.models.ErrorResponseModel;
import de.renvivex.quizplattform.logic.user.common.models.UserApiResult;
import de.renvivex.quizplattform.logic.user.profile.ProfileManager;
import de.renvivex.quizplattform.logic.video.VideoComponentController;
import de.renvivex.quizplattform.logic.video.VideoComponentController.VideoPlayerCommandHandler;
import de.renvivex.quizplattform.logic.video.VideoComponentController.VideoPlayerEventListener;
import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.persistence.WebViewPersistenceData;
import de.renvivex.quizplattform.services.fcm.PushMessage;
import de.renvivex.quizplattform.services.updater.BackgroundContentUpdateJob;
import de.renvivex.quizplattform.storage.AppPreferences;
import de.renvivex.quizplattform.storage.GameShowIntegrityChecker;
import de.renvivex.quizplattform.storage.PreferenceProperty;
import de.renvivex.quizplattform.storage.ProfilePreferences;
import de.renvivex.quizplattform.storage.QuizplattformStorage;
import de.renvivex.quizplattform.ui.Navigator;
import de.renvivex.quizplattform.ui.activities.SettingsActivity;
import de.renvivex.quizplattform.ui.activities.WebViewActivity;
import de.renvivex.quizplattform.ui.views.MenuDrawer.DynamicMenuItem;
import de.renvivex.quizplattform.ui.views.MenuDrawerController;
import de.renvivex.quizplattform.utils.MediaIntentHelper;
import de.renvivex.webcontainer.bridge.WebContainerBridge;
import de.renvivex.webcontainer.bridge.WebContainerEventsListener;
import de.renvivex.webcontainer.bridge.WebContainerModels;
import de.renvivex.webcontainer.bridge.WebContainerModels.MenuEntry;
import de.renvivex.webcontainer.bridge.WebContainerModels.VideoPlaybackStatus;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameShowPresenter extends BasePresenter {

    /**
     * Job id passed to doInBackground for the avatar fetch in swapProfileImage. setUserData uses
     * the literal id 101 instead.
     */
    private static final int FETCH_AVATAR_JOB_ID = 104;
    @MVPExcludeFromState
    private AccessibilityServiceWatcher mAccessibilityServiceWatcher;

    @MVPExcludeFromState
    private AppPreferences mAppPreferences;

    @MVPExcludeFromState
    private AppPreferences.DebugAppPreferences mDebugAppPreferences;

    @MVPExcludeFromState
    private BackgroundContentUpdateJob mBackgroundContentUpdateJob;

    /**
     * Set by onDialogRequested so the bound view can show the dialog. onDialogPositiveResult and
     * onDialogNegativeResult only call back into the page while this holds a non-null request.
     */
    private final ObservableField<WebContainerModels.DialogRequest> mDialogRequest = new ObservableField<>();

    /**
     * Passed into the page configuration and then sent to the page a second time on its own in
     * getInitConfiguration.
     */
    private final String mDeepLink;
    @MVPExcludeFromState
    private final Navigator mNavigator;
    @MVPExcludeFromState
    private GameShowCallbacks mGameShowFragmentCallbacks = null;
    /**
     * Navigation tasks that executeWhenVisible deferred while mStopped was true. onStart runs them
     * in order and then empties the list.
     */
    @MVPExcludeFromState
    private final List<Runnable> mOnVisiblePendingActions = new LinkedList<>();
    @MVPExcludeFromState
    private MenuDrawerController mMenuDrawerController;

    @MVPExcludeFromState
    private SoundPlayer mSoundPlayer;

    @MVPExcludeFromState
    private PreferenceProperty.PreferencePropertyObserver<Boolean> mSoundsObserver;

    @MVPExcludeFromState
    private QuizplattformStorage mStorage;

    /**
     * True after onSaveInstanceState or onStop, false again in onStart. While true, playSound
     * returns early and executeWhenVisible queues its task instead of running it.
     */
    private boolean mStopped;

    private final ObservableField<String> mSplashScreenImageUrl = new ObservableField<>();

    /**
     * Starts visible. It only turns false once onHideSplashScreen has set mHideSplashRequested and
     * the one-second delayed refresh has run.
     */
    private final ObservableBoolean mSplashScreenVisible = new ObservableBoolean(true);

    @MVPExcludeFromState
    private final VideoComponentController mVideoComponentController = new VideoComponentController();

    /**
     * Holds the text of the last clicked dynamic menu item and is used as the title of the
     * WebViewActivity that the page's callback opens. viewHtml clears it after use; launchUrl does
     * not.
     */
    @MVPExcludeFromState
    private String mViewHtmlTitle;

    /**
     * Receives requests from the page through the bridge. Most handlers check for a null
     * controller, a null context or null fragment callbacks and then drop the request without
     * replying, so after destroy these calls have no effect.
     */
    @MVPExcludeFromState
    private final WebContainerEventsListener mWebContainerEventsListener = new WebContainerEventsListener() {

        @Override
        public void askForAudioRecordPermission() {
            if (mGameShowFragmentCallbacks != null) {
                mGameShowFragmentCallbacks.askForAudioRecordPermission();
            }
        }

        @Override
        public void changeTitle(String newTitle) {
            if (mGameShowFragmentCallbacks != null) {
                mGameShowFragmentCallbacks.changeToolbarTitle(newTitle);
            }
        }

        @Override
        public void closeKeyboard() {
            if (mGameShowFragmentCallbacks != null) {
                mGameShowFragmentCallbacks.closeKeyboard();
            }
        }

        @Override
        public void getFileContent(final String filePath) {
            // The requested path is resolved inside the show's app folder. The whole file is read
            // and decoded with the platform default charset. On any IOException, including a path
            // outside the folder, only a log entry is written and the page gets no onFileRead
            // reply.
            File gameShowRootFolder = mStorage.getGameShowRootDirectory(mGameShowId);

            try {
                File fileToRead = resolveAppFile(gameShowRootFolder, filePath);
                String content = new String(Files.readAllBytes(Paths.get(fileToRead.getAbsolutePath())));
                if (mWebContainerController != null) {
                    mWebContainerController.onFileRead(content);
                }
            } catch (IOException e) {
                Timber.e(e);
            }
        }

        @Override
        public void getInitConfiguration() {
            if (mWebContainerController == null) {
                return;
            }
            Context context = getContext();
            if (context == null) {
                return;
            }
            GameShowMetadata gameShowMetadata = mStorage.findGameShowById(mGameShowId);
            // The configuration combines the accessibility watcher, the stored metadata, the push
            // message from the constructor and the deep link. The page receives it Base64 encoded.
            GameShowWebPageConfiguration config = QuizplattformApplication.getApplication(context).getGameShowWebPageConfigProvider()
                    .provideGameShowWebPageConfiguration(
                            mAccessibilityServiceWatcher,
                            gameShowMetadata,
                            mPushMessage,
                            mDeepLink
                    );
            // With debug features on, both the JSON form and the Base64 form are logged to make
            // the payload easy to inspect.
            if (mDebugAppPreferences.areDebugFeaturesEnabled().get()) {
                Timber.d(config.asJson());
                Timber.d(config.asBase64());
            }
            mWebContainerController.sendPageConfiguration(config.asBase64());
            if (mDeepLink != null) {
                mWebContainerController.sendDeepLink(mDeepLink);
            }
        }

        @Override
        public void getPersistedValue(String key) {
            if (mWebViewPersistenceData != null && mWebContainerController != null) {
                // Whatever load returns, including a missing value, is sent back. If the
                // persistence store or the controller is missing, no answer is sent at all.
                String result = mWebViewPersistenceData.load(key);
                mWebContainerController.onPersistedValueReceived(result);
            }
        }

        @Override
        public void getProfile() {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (mWebContainerController != null) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.disableHtmlEscaping();
                Gson gson = gsonBuilder.create();
                mWebContainerController.sendProfile(gson.toJson(UserDataModelProvider.INSTANCE.provideUserDataModel(context)));
            }
        }

        @Override
        public void launchUrl(String url, Boolean inCustomTabs) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // A true flag hands the URL to the system through ACTION_VIEW. Otherwise the URL opens
            // in the in-app WebViewActivity, titled with the last clicked menu item.
            if (inCustomTabs) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                context.startActivity(WebViewActivity.createLaunchIntent(context, url, mViewHtmlTitle));
            }
        }

        @Override
        public void mute(Boolean isMuted) {
            VideoPlayerCommandHandler playerCommandHandler = mVideoComponentController.getPlayerCommandHandler();
            if (playerCommandHandler != null) {
                playerCommandHandler.mute(isMuted);
            }
        }

        @Override
        public void navigateBack() {
            onBackPressed();
        }

        @Override
        public void onBundlesUpdateRequested(String appBuild) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            QuizplattformApplication application = QuizplattformApplication.getApplication(context);

            // If no CDN URL is configured, the request ends here and the page gets neither a
            // bundles-update success nor an error.
            String cdnUrl = mAppPreferences.cdnUrl().get();
            if (TextUtils.isEmpty(cdnUrl)) {
                return;
            }
            // The job is kept so that destroy can cancel it. For example, appBuild "12"
            // yields cdnUrl + "/global/kiqaappinfo/v12.json".
            mBackgroundContentUpdateJob = new BackgroundContentUpdateJob(
                    application.getGameShowRepositoryClient(),
                    String.format(Locale.ENGLISH, cdnUrl + "/global/kiqaappinfo/v%s.json", appBuild),
                    success -> notifyBundlesUpdate(success)
            );
        }

        @Override
        public void onCanOpenApp(String appBundleId) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // Answers with success if an app with the given id is installed, otherwise with a
            // fixed error text.
            if (MediaIntentHelper.isAppInstalled(context, appBundleId)) {
                mWebContainerController.sendCanOpenAppSuccess();
            } else {
                mWebContainerController.sendCanOpenAppError("App not installed or URLScheme can't be found.");
            }
        }

        @Override
        public void onCurrentStreamTime() {
            // Replies -1.0 when no player command handler is available. Otherwise it replies with
            // the player's current stream time converted to double.
            VideoPlayerCommandHandler playerCommandHandler = mVideoComponentController.getPlayerCommandHandler();
            if (playerCommandHandler == null || mWebContainerController == null) {
                mWebContainerController.currentTimeCallback(-1.0);
                return;
            }
            mWebContainerController.currentTimeCallback(playerCommandHandler.getCurrentStreamTime().doubleValue());
        }

        @Override
        public void onCurrentVODTime() {
            // Same reply rule as onCurrentStreamTime, but reports the player's VOD position.
            VideoPlayerCommandHandler playerCommandHandler = mVideoComponentController.getPlayerCommandHandler();
            if (playerCommandHandler == null || mWebContainerController == null) {
                mWebContainerController.currentTimeCallback(-1.0);
                return;
            }
            mWebContainerController.currentTimeCallback(playerCommandHandler.getCurrentVODTime().doubleValue());
        }

        @Override
        public void onDialogRequested(WebContainerModels.DialogRequest request) {
            mDialogRequest.set(request);
        }

        @Override
        public void onDisplayMenu() {
            if (mMenuDrawerController != null) {
                GameShowMetadata gameShowMetadata = mStorage.findGameShowById(mGameShowId);
                mMenuDrawerController.open(gameShowMetadata.getName(), gameShowMetadata.getThemeId());
            }
        }

        @Override
        public void onHideSplashScreen() {
            // The flag is set at once, but visibility is only recalculated one second later
            // through runDelayed. The push message given to the constructor is forwarded once and
            // then cleared, so a repeated hide signal does not resend it.
            mHideSplashRequested = true;
            runDelayed(1000, () -> refreshSplashScreenVisibility());

            if (mPushMessage != null) {
                forwardPushMessage(mPushMessage);
                mPushMessage = null;
            }
        }

        @Override
        public void onMenuEntriesSet(List<MenuEntry> menuEntries) {
            if (mMenuDrawerController != null) {
                File rootDirectory = mStorage.getGameShowRootDirectory(mGameShowId);
                List<DynamicMenuItem> menu = new ArrayList<>(menuEntries.size());
                for (MenuEntry entry : menuEntries) {
                    // Icon paths are relative to the show's app folder. For example, an icon path
                    // "icons/a.png" becomes the file URI of <root>/app/icons/a.png.
                    String menuItemIconUri = new File(rootDirectory, "/app/" + entry.getIconPath()).toURI().toString();
                    menu.add(new DynamicMenuItem(
                            entry.getCallback(),
                            entry.getTitle(),
                            menuItemIconUri
                    ));
                }
                mMenuDrawerController.setDynamicMenuEntries(menu);
            }
        }

        @Override
        public void onOpenAppOrStore(String title, String androidBundleId, String androidStoreLink) {
            Context context = getContext();
            if (context != null) {
                // Only the Android bundle id is used to launch the other app.
                MediaIntentHelper.launchExternalApp(context, androidBundleId);
            }
        }

        @Override
        public void onPauseStream() {
            VideoPlayerCommandHandler playerCommandHandler = mVideoComponentController.getPlayerCommandHandler();
            if (playerCommandHandler != null) {
                playerCommandHandler.pauseStream();
            }
        }

        @Override
        public void onShareContent(String title, String body) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            MediaIntentHelper.shareContent(context, title, body);
        }

        @Override
        public void onStartShow(String packageNameOrId, boolean external, String deeplink) {
            // Dynamic menu entries belong to the current show, so they are cleared before any
            // switch. An external show is launched as a separate app. An internal show is opened
            // through navigateToGameShow once the screen is visible, and only if a navigator
            // exists.
            clearDynamicMenuItems();

            if (external) {
                Context context = getContext();
                if (context != null) {
                    MediaIntentHelper.launchExternalApp(context, packageNameOrId);
                }
            } else {
                if (mNavigator != null) {
                    executeWhenVisible(() -> navigateToGameShow(packageNameOrId, deeplink));
                }
            }
        }

        @Override
        public void onStartStream(String streamUrl) {
            VideoPlayerCommandHandler playerCommandHandler = mVideoComponentController.getPlayerCommandHandler();
            if (playerCommandHandler != null) {
                playerCommandHandler.startStream(streamUrl);
            }
        }

        @Override
        public void onStopShow() {
            // Deferred while stopped, so navigation never runs between onSaveInstanceState and the
            // next onStart.
            executeWhenVisible(() -> navigateToShowsOverview());
        }

        @Override
        public void onStopStream() {
            VideoPlayerCommandHandler playerCommandHandler = mVideoComponentController.getPlayerCommandHandler();
            if (playerCommandHandler != null) {
                playerCommandHandler.stopStream();
            }
        }

        @Override
        public void onVideoPlayerOptionsSet(VideoPlaybackStatus status) {
            VideoPlayerCommandHandler playerCommandHandler = mVideoComponentController.getPlayerCommandHandler();
            if (playerCommandHandler != null) {
                playerCommandHandler.setOptions(status);
            }
        }

        @Override
        public void openKeyboard() {
            if (mGameShowFragmentCallbacks != null) {
                mGameShowFragmentCallbacks.openKeyboard();
            }
        }

        @Override
        public void openOSSettings() {
            if (mGameShowFragmentCallbacks != null) {
                mGameShowFragmentCallbacks.openOSSettings();
            }
        }

        @Override
        public void openSettings() {
            Context context = getContext();
            if (context != null) {
                context.startActivity(SettingsActivity.createLaunchIntent(context));
            }
        }

        @Override
        public void persistValue(String key, String value) {
            if (mWebViewPersistenceData != null) {
                mWebViewPersistenceData.store(key, value);
            }
        }

        @Override
        public void playSound(String path) {
            // Sounds are skipped while the screen is stopped or while game sounds are turned off
            // in the preferences. A path that cannot be resolved inside the app folder is logged
            // and not played.
            if (mStopped) {
                return;
            }

            if (!mAppPreferences.gameSoundsEnabled().get()) {
                return;
            }

            File gameShowRootFolder = mStorage.getGameShowRootDirectory(mGameShowId);

            File soundFile;
            try {
                soundFile = resolveAppFile(gameShowRootFolder, path);
            } catch (IOException e) {
                Timber.e(e);
                return;
            }
            mSoundPlayer.playSound(soundFile.getAbsolutePath());
        }

        @Override
        public void playSoundRemotely(String path) {
            VideoPlayerCommandHandler playerCommandHandler = mVideoComponentController.getPlayerCommandHandler();
            if (playerCommandHandler != null) {
                playerCommandHandler.playSoundRemotely(path);
            }
        }

        @Override
        public void requestReview() {
            if (mGameShowFragmentCallbacks != null) {
                mGameShowFragmentCallbacks.requestReview();
            }
        }

        @Override
        public void seekTo(Double seconds) {
            VideoPlayerCommandHandler playerCommandHandler = mVideoComponentController.getPlayerCommandHandler();
            if (playerCommandHandler != null) {
                // Marks this seek as started by the page, so that finishSeeking in the video
                // listener reports finishedSeeking exactly once and then resets the flag. Seek
                // results that arrive while the flag is false are not forwarded.
                mIsSeeking = true;
                playerCommandHandler.seekTo(seconds);
            }
        }

        @Override
        public void setIncreasedFontSize(boolean isEnabled) {
            // Only stored in the app preferences. The page itself gets no reply.
            mAppPreferences.isIncreasedFontSizeEnabled().set(isEnabled);
        }

        @Override
        public void setIsSwipeEnabled(boolean isEnabled) {
            if (mGameShowFragmentCallbacks != null) {
                mGameShowFragmentCallbacks.setIsSwipeEnabled(isEnabled);
            }
        }

        @Override
        public void setUserData(final String json) {
            Context context = getContext();
            Gson gson = new Gson();
            if (context == null) {
                return;
            }
            QuizplattformApplication application = QuizplattformApplication.getApplication(context);
            ProfilePreferences profilePreferences = application.getProfilePreferences();
            ProfileManager profileManager = application.getUserApiFacade().getProfileManager();

            // Sends the page's JSON to the profile manager on a background job, using the stored
            // user token. A returned result goes to saveUserData; a thrown exception goes to
            // sendUserDataError.
            doInBackground(101, () -> profileManager.setData(profilePreferences.userToken().get(), json))
                    .addOnSuccess(result -> saveUserData(gson, json, profilePreferences, result))
                    .addOnError(error -> {
                        sendUserDataError(gson, context, error);
                    })
                    .execute();
        }

        @Override
        public void startRecord(String fileName) {
            if (mGameShowFragmentCallbacks != null) {
                mGameShowFragmentCallbacks.startRecord(fileName);
            }
        }

        @Override
        public void swapProfileImage(String url) {
            Context context = getContext();
            if (context != null) {
                QuizplattformApplication application = QuizplattformApplication.getApplication(context);
                ProfileManager profileManager = application.getUserApiFacade().getProfileManager();
                // Fetches the avatar from the given URL in the background. A null result string
                // means success; a non-null string is treated as the failure message.
                doInBackground(FETCH_AVATAR_JOB_ID, () -> profileManager.getAvatarManager().fetchOnlineAvatar(url))
                        .addOnSuccess(result -> onProfileImageSwapResult(result))
                        .addOnError(error -> onProfileImageSwapError(error))
                        .execute();
            }
        }

        @Override
        public void unmuteStreamInSettings() {
            mAppPreferences.streamSoundEnabled().set(Boolean.TRUE);
        }

        @Override
        public void vibrate(int duration) {
            VideoPlayerCommandHandler playerCommandHandler = mVideoComponentController.getPlayerCommandHandler();
            if (playerCommandHandler != null) {
                playerCommandHandler.vibrate(duration);
            }
        }

        @Override
        public void viewHtml(String html) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            context.startActivity(WebViewActivity.createLaunchIntentWithContent(context, html, mViewHtmlTitle));
            // The menu title is used once and then cleared, so later HTML views do not inherit it.
            mViewHtmlTitle = null;
        }


        @Override
        public void launchInternalUrl(String url, String eventName, String eventValue) {
            // Intentionally no-op.
        }

        @Override
        public void openGuestUpgradeView() {
            // Intentionally no-op.
        }

        // Reports the result of the bundles update job to the page, unless the controller has been
        // removed by destroy in the meantime.
        private void notifyBundlesUpdate(boolean success) {
            if (mWebContainerController != null) {
                if (success) {
                    mWebContainerController.sendBundlesUpdateSuccess();
                } else {
                    mWebContainerController.sendBundlesUpdateError();
                }
            }
        }

        // Reads mHideSplashRequested when the delayed task runs, not when it was scheduled. If
        // initWithGameShowId reset the flag within that second, the splash screen stays visible.
        private void refreshSplashScreenVisibility() {
            updateSplashScreenVisibility();
        }

        private void navigateToGameShow(String packageNameOrId, String deeplink) {
            // Navigation happens only when the integrity check returns OK. Every other result,
            // including a version mismatch, leaves the user on the current show. destroy detaches
            // this presenter before the fragment's do-not-cleanup flag is set and the navigator
            // switches shows.
            if (mStorage.checkIntegrity(packageNameOrId, false) == GameShowIntegrityChecker.IntegrityCheckResult.OK) {
                destroy();

                if (mGameShowFragmentCallbacks != null) {
                    mGameShowFragmentCallbacks.setDoNotCleanupGlobalWebContainer(true);
                }
                mNavigator.navigateToGameShow(packageNameOrId, deeplink);
            }
        }

        private void navigateToShowsOverview() {
            // Without a navigator, nothing is torn down and the screen stays as it is.
            if (mNavigator != null) {
                destroy();
                mNavigator.navigateToShowsOverview();
            }
        }

        // The stored profile values come from the JSON the page sent, not from the server
        // response. Only the keys email, gender, fedState (saved as state), age and participation
        // are copied. Gson parses numbers in a raw Map as Double, so an age of 30 is stored as
        // "30.0". When the result has neither a response model nor an error model, the page gets
        // no reply.
        private void saveUserData(Gson gson, final String json, ProfilePreferences profilePreferences, UserApiResult userApiResult) {
            if (userApiResult.getResponseModel() != null) {
                Map result = gson.fromJson(json, Map.class);
                if (result.get("email") != null)
                    profilePreferences.email().set(result.get("email").toString());
                if (result.get("gender") != null)
                    profilePreferences.gender().set(result.get("gender").toString());
                if (result.get("fedState") != null)
                    profilePreferences.state().set(result.get("fedState").toString());
                if (result.get("age") != null)
                    profilePreferences.age().set(result.get("age").toString());
                if (result.get("participation") != null)
                    profilePreferences.participation().set(result.get("participation").toString());

                if (mWebContainerController != null) {
                    mWebContainerController.sendUserDataSuccess();
                }
            } else if (userApiResult.getErrorModel() != null) {
                if (mWebContainerController != null) {
                    mWebContainerController.sendUserDataFailure(gson.toJson(userApiResult.getErrorModel()));
                }
                Timber.e(userApiResult.getErrorModel().getError());
            }
        }

        private void sendUserDataError(Gson gson, Context context, Exception error) {
            if (mWebContainerController != null) {
                // The exception's own message is not sent to the page. The page receives a generic
                // localized error wrapped in an ErrorResponseModel with no code.
                mWebContainerController.sendUserDataFailure(gson.toJson(new ErrorResponseModel(null, context.getString(R.string.general_error))));
            }
            Timber.e(error);
        }

        // A non-null string from the avatar fetch is passed to the page as the failure reason;
        // null reports success.
        private void onProfileImageSwapResult(String result) {
            if (result != null) {
                mWebContainerController.onProfileImageSwapFailed(result);
            } else {
                mWebContainerController.onProfileImageSwapped();
            }
        }

        private void onProfileImageSwapError(Exception error) {
            // Sends the exception's toString to the page as the failure reason.
            mWebContainerController.onProfileImageSwapFailed(error.toString());
        }
    };

    /**
     * Set by onHideSplashScreen and reset whenever a show is loaded. updateSplashScreenVisibility
     * turns it into the observable splash visibility.
     */
    private boolean mHideSplashRequested = false;

    @MVPExcludeFromState
    private final ConnectivityBroadcastReceiver mConnectivityBroadcastReceiver = new ConnectivityBroadcastReceiver();

    @MVPExcludeFromState
    private final MenuDrawerController.DynamicEntryClickListener mMenuEntryClickListener = new MenuDrawerController.DynamicEntryClickListener() {
        @Override
        public void onClick(DynamicMenuItem menuItem) {
            // The item text is stored first so that a viewHtml or internal launchUrl triggered by
            // the JavaScript callback can use it as the page title. The item's callback name is
            // then invoked in the page without arguments.
            mViewHtmlTitle = menuItem.getText();
            mWebContainerController.callJavascript(menuItem.getCallback(), null, null);
        }

        @Override
        public void onMenuTitleClick() {
            mWebContainerController.sendMenuTitleTapped();
        }
    };

    @MVPExcludeFromState
    private String mGameShowId;

    @MVPExcludeFromState
    private final AccessibilityServiceWatcher.OnChangeListener mOnAccessibilityServiceChangeListener = (enabled) -> {
        updateScreenReaderEnabled(enabled);
    };

    @MVPExcludeFromState
    private WebContainerBridge mWebContainerController;

    /**
     * Set to true in onStart when the integrity check fails for a reason other than a version
     * mismatch.
     */
    private final ObservableBoolean mIncorrectVersionPopupVisible = new ObservableBoolean();

    private boolean mIsSeeking = false;

    /**
     * Kept until the page hides its splash screen. It is then forwarded once and cleared.
     */
    private PushMessage mPushMessage;

    @MVPExcludeFromState
    private WebViewPersistenceData mWebViewPersistenceData;

    /**
     * Stores the navigation arguments and connects the video controller's events to the bridge.
     * These handlers read mWebContainerController at event time, so they follow any controller
     * that was set later or cleared by destroy.
     */
    public GameShowPresenter(Navigator navigator, String packageNameOrId, String deeplink, PushMessage pushMessage) {
        mNavigator = navigator;
        mGameShowId = packageNameOrId;
        mDeepLink = deeplink;
        mPushMessage = pushMessage;

        mVideoComponentController.setVideoPlayerEventListener(new VideoPlayerEventListener() {
            @Override
            public void finishSeeking(boolean success) {
                // Only seeks started through seekTo are reported to the page.
                if(mIsSeeking) {
                        mWebContainerController.finishedSeeking(success);
                        mIsSeeking = false;
                }
            }

            @Override
            public void onError(WebContainerBridge.VideoPlayerError error) {
                Timber.d("Video player error %s", error.getValue());
                if (mWebContainerController != null) {
                    mWebContainerController.sendVideoPlayerError(error);
                    // An error also ends a pending page-initiated seek, reported as failed.
                    finishSeeking(false);
                }
            }

            @Override
            public void onStateChange(WebContainerBridge.VideoPlayerState status) {
                Timber.d("Video player state %s", status.getValue());
                if (mWebContainerController != null) {
                    mWebContainerController.sendVideoPlayerState(status);
                }
            }
        });
        // Stream status changes go through updateStreamStatus, which turns an ended status into an
        // itemDidEnd event.
        mVideoComponentController.setStreamStatusListener(status -> updateStreamStatus(status));
    }

    /**
     * Both paths are made canonical, which resolves "." and ".." segments and symbolic links. The
     * result must then start with the app folder, compared path element by element. For example,
     * "sounds/a.mp3" resolves to <root>/app/sounds/a.mp3, while "../meta.json" resolves to
     * <root>/meta.json and causes an IOException.
     */
    private static File resolveAppFile(File gameShowRoot, String relativePath) throws IOException {
        File appFolder = new File(gameShowRoot, "app").getCanonicalFile();
        File file = new File(gameShowRoot, "/app/" + relativePath).getCanonicalFile();
        if (!file.toPath().startsWith(appFolder.toPath())) {
            throw new IOException("Path outside of app folder: " + relativePath);
        }
        return file;
    }

    private void updateScreenReaderEnabled(boolean enabled) {
        if (mWebContainerController != null) {
            mWebContainerController.sendScreenReaderEnabledChanged(enabled);
        }
    }

    public ObservableField<WebContainerModels.DialogRequest> getDialogRequest() {
        return mDialogRequest;
    }

    @Nullable
    private String buildGameShowDebugPageUrl() {
        // The override applies only when debug features, the URL override switch and a non-empty
        // override URL are all present.
        if (!mDebugAppPreferences.areDebugFeaturesEnabled().get()) {
            return null;
        }

        if (mDebugAppPreferences.isWebViewUrlEnabled().get() && !TextUtils.isEmpty(mDebugAppPreferences.webViewUrl().get())) {
            return mDebugAppPreferences.webViewUrl().get();
        }
        return null;
    }

    /**
     * A debug override URL wins. Otherwise the result is the file URI of app/index.html, for
     * example file:/.../app/index.html?rand=0.4217.
     */
    private String buildGameShowPageUrl(File gameShowRoot) {
        String debugUrl = buildGameShowDebugPageUrl();
        if (debugUrl != null) {
            return debugUrl;
        }

        // Random query parameter to bypass cached copies of the page
        return new File(gameShowRoot, "app/index.html").toURI().toString() + "?rand=" + Math.random();
    }

    /**
     * Without a context the method returns the bare name "splash.jpg", and without metadata it
     * returns null. For a splash version of "3" it uses app/assets/images/splash3.jpg if that file
     * exists, and otherwise app/assets/images/splash.jpg.
     */
    private String buildSplashScreenImageUrl(File gameShowRoot) {
        Context context = getContext();
        if (context == null) {
            return "splash.jpg";
        }
        GameShowMetadata gameShowMetadata = mStorage.findGameShowById(mGameShowId);
        if (gameShowMetadata == null) {
            return null;
        }
        String splashVersion = gameShowMetadata.getSSV();

        File specificVersionScreenSource = new File(gameShowRoot, "app/assets/images/splash" + splashVersion + ".jpg");
        if (specificVersionScreenSource.exists()) {
            return specificVersionScreenSource.toURI().toString();
        }
        return new File(gameShowRoot, "app/assets/images/" + "splash.jpg").toURI().toString();
    }

    public ObservableBoolean getIncorrectVersionPopupVisible() {
        return mIncorrectVersionPopupVisible;
    }

    public String getGameShowId() {
        return mGameShowId;
    }

    public ObservableField<String> getSplashScreenImageUrl() {
        return mSplashScreenImageUrl;
    }

    public ObservableBoolean getSplashScreenVisible() {
        return mSplashScreenVisible;
    }

    public VideoComponentController getVideoComponentController() {
        return mVideoComponentController;
    }

    public WebContainerBridge getWebContainerController() {
        return mWebContainerController;
    }

    private void updateStreamStatus(WebContainerBridge.PlaybackStatus status) {
        Timber.d("Stream status is %s", status.getValue());
        if (mWebContainerController != null) {
            // An ended status is reported through itemDidEnd instead of as a status value.
            if (status != WebContainerBridge.PlaybackStatus.STATUS_ENDED) {
                mWebContainerController.changedStreamStatus(status.getValue());
            } else {
                mWebContainerController.itemDidEnd();
            }
        }
    }

    /**
     * App services are read before the token check, so the storage and preferences are available
     * even when the presenter bails out. Without a user token the presenter goes to the shows
     * overview and returns, leaving the accessibility watcher and sound player null; destroy and
     * onStop check for that. The web page loads only if a WebContainerBridge was set before this
     * call.
     */
    @Override
    public void init(Context context, LoaderManager loaderManager) {
        super.init(context, loaderManager);

        QuizplattformApplication application = QuizplattformApplication.getApplication(context);
        mStorage = application.getGameShowRepositoryClient().getQuizplattformStorage();
        mAppPreferences = application.getAppPreferences();
        mDebugAppPreferences = application.getAppPreferences().getDebugAppPreferences();
        mWebViewPersistenceData = new WebViewPersistenceData(context);

        if (TextUtils.isEmpty(application.getProfilePreferences().userToken().get())) {
            if (mNavigator != null) {
                mNavigator.navigateToShowsOverview();
            }
            return;
        }

        mAccessibilityServiceWatcher = new AccessibilityServiceWatcher(context);
        mAccessibilityServiceWatcher.addOnChangeListener(mOnAccessibilityServiceChangeListener);

        mSoundPlayer = new SoundPlayer();

        initWithGameShowId(mGameShowId);
    }

    private void clearDynamicMenuItems() {
        if (mMenuDrawerController != null) {
            // Passing null clears the show-specific entries from the drawer.
            mMenuDrawerController.setDynamicMenuEntries(null);
        }
    }

    /**
     * Detaches the bridge listener and the menu listener and drops both references, so later
     * null-checked calls in this presenter do nothing. It also stops the accessibility watcher and
     * the sound player, ignoring any exception from stopping, and cancels a pending bundles update
     * job. Called before navigating away and from onHostDestroyed.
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

        if (mSoundPlayer != null) {
            try {
                mSoundPlayer.stop();
            } catch (Exception ignored) {
            }
        }

        if (mBackgroundContentUpdateJob != null) {
            mBackgroundContentUpdateJob.cancel();
        }
    }

    /**
     * Always reports the back press as handled and lets the page decide. Only when the page
     * answers false does the presenter clear the menu and go to the shows overview.
     */
    public boolean onBackPressed() {
        mWebContainerController.sendBackButtonPress((confirmed) -> onBackConfirmed(confirmed));
        return true;
    }

    private void onBackConfirmed(Boolean confirmed) {
        if (!confirmed && mNavigator != null) {
            clearDynamicMenuItems();
            mNavigator.navigateToShowsOverview();
        }
    }

    /**
     * Runs only while a dialog request is stored, and calls the negative callback named in the
     * request that was passed in.
     */
    public void onDialogNegativeResult(WebContainerModels.DialogRequest request) {
        if (mDialogRequest.get() != null && mWebContainerController != null) {
            mWebContainerController.callJavascript(request.getNegativeCallback(),
                    null, null);
        }
    }

    /**
     * Runs only while a dialog request is stored, and calls the positive callback named in the
     * request that was passed in.
     */
    public void onDialogPositiveResult(WebContainerModels.DialogRequest request) {
        if (mDialogRequest.get() != null && mWebContainerController != null) {
            mWebContainerController.callJavascript(request.getPositiveCallback(),
                    null, null);
        }
    }

    @Override
    public void onHostDestroyed() {
        destroy();
        super.onHostDestroyed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marking the presenter stopped here means that navigation requested after the state is
        // saved is queued until the next onStart.
        mStopped = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        mStopped = false;
        // OK and the two version-mismatch results do not show the popup. Any other result does.
        GameShowIntegrityChecker.IntegrityCheckResult integrityCheckResult = mStorage.checkIntegrity(mGameShowId, false);
        if (integrityCheckResult != GameShowIntegrityChecker.IntegrityCheckResult.OK
                && integrityCheckResult != GameShowIntegrityChecker.IntegrityCheckResult.ASSETS_VERSION_INCORRECT
                && integrityCheckResult != GameShowIntegrityChecker.IntegrityCheckResult.APP_VERSION_INCORRECT
        ) {
            mIncorrectVersionPopupVisible.set(true);
        }

        super.onStart();

        if (mWebContainerController != null) {
            mWebContainerController.resume();
        }

        registerConnectivityChangeListener();

        // Iterates over a copy so that a task which changes the pending list cannot disturb the
        // loop. The list is cleared only after every task has run.
        for (Runnable runnable : new ArrayList<>(mOnVisiblePendingActions)) {
            runnable.run();
        }
        mOnVisiblePendingActions.clear();

        // A new observer is created on each start and kept in the field, so that onStop removes
        // exactly the instance that was added.
        mSoundsObserver = (property, newValue) -> onSoundsPreferenceChanged(property, newValue);
        mAppPreferences.streamSoundEnabled().addObserver(mSoundsObserver);
    }

    @Override
    public void onStop() {
        // Stopping pauses the page and the receiver, halts local sounds and detaches the
        // preference observer added in onStart.
        mStopped = true;
        if (mWebContainerController != null) {
            mWebContainerController.pause();
        }
        unregisterConnectivityChangeListener();

        if (mSoundPlayer != null) {
            try {
                mSoundPlayer.stop();
            } catch (Exception e) {
            }
        }

        mAppPreferences.streamSoundEnabled().removeObserver(mSoundsObserver);

        super.onStop();
    }

    /**
     * Runs the task at once while visible. Otherwise it is queued for the next onStart.
     */
    private void executeWhenVisible(Runnable task) {
        if (mStopped) {
            mOnVisiblePendingActions.add(task);
        } else {
            task.run();
        }
    }

    private void forwardPushMessage(PushMessage pushMessage) {
        if (mWebContainerController != null) {
            mWebContainerController.sendPushMessage(pushMessage.getJsonData());
        }
    }

    private void onSoundsPreferenceChanged(PreferenceProperty property, Boolean newValue) {
        updateClientMuteState();
    }

    /**
     * Resets the splash state, attaches the bridge listener and loads the show's page. Nothing
     * happens unless a controller is already set, and the page load is also skipped for an empty
     * id.
     */
    private void initWithGameShowId(String packageNameOrId) {
        mGameShowId = packageNameOrId;
        File gameShowDirectory = mStorage.getGameShowRootDirectory(packageNameOrId);

        if (mWebContainerController != null) {
            mHideSplashRequested = false;
            mSplashScreenImageUrl.set(buildSplashScreenImageUrl(gameShowDirectory));
            mWebContainerController.setWebContainerEventsListener(mWebContainerEventsListener);
            if (!TextUtils.isEmpty(mGameShowId)) {
                mWebContainerController.loadUrl(
                        buildGameShowPageUrl(gameShowDirectory), mGameShowId
                );
            }
        }
    }

    private void registerConnectivityChangeListener() {
        Context context = getContext();
        if (context != null) {
            // Registered in onStart and removed in onStop, so the page only receives network type
            // updates while the screen is started.
            context.registerReceiver(mConnectivityBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void unregisterConnectivityChangeListener() {
        Context context = getContext();
        if (context != null) {
            try {
                // Android throws IllegalArgumentException when unregistering a receiver that is
                // not registered, for example when no context was available in onStart; that
                // exception is ignored here.
                context.unregisterReceiver(mConnectivityBroadcastReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    public void setGameShowFragmentCallbacks(GameShowCallbacks gameShowFragmentCallbacks) {
        mGameShowFragmentCallbacks = gameShowFragmentCallbacks;
    }

    public void setMenuDrawerController(MenuDrawerController menuDrawerController) {
        // Registers the dynamic entry click listener right away; destroy removes it again.
        mMenuDrawerController = menuDrawerController;
        mMenuDrawerController.addDynamicEntryClickListener(mMenuEntryClickListener);
    }

    public void setWebContainerController(WebContainerBridge webContainerController) {
        mWebContainerController = webContainerController;
    }

    private void updateClientMuteState() {
        if (mWebContainerController != null) {
            // The preference is inverted: streamSoundEnabled true sends isStreamMuted(false).
            mWebContainerController.isStreamMuted(!mAppPreferences.streamSoundEnabled().get());
        }
    }

    private void updateSplashScreenVisibility() {
        mSplashScreenVisible.set(!mHideSplashRequested);
    }

    /**
     * Implemented by the hosting fragment. The bridge listener calls these methods only while
     * callbacks are set through setGameShowFragmentCallbacks.
     */
    public interface GameShowCallbacks {
        void closeKeyboard();

        void openKeyboard();

        void openOSSettings();

        void askForAudioRecordPermission();

        void setIsSwipeEnabled(boolean enabled);

        void startRecord(String fileName);

        void changeToolbarTitle(String newTitle);

        void requestReview();

        void setDoNotCleanupGlobalWebContainer(boolean doNotCleanupGlobalWebContainer);
    }

    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On every connectivity broadcast the current network type is sent to the page, unless
            // destroy has cleared the controller.
            if (mWebContainerController != null) {
                mWebContainerController.sendNetworkType(ConnectivityStatusProvider.getCurrentNetworkType(context));
            }
        }
    }
}
