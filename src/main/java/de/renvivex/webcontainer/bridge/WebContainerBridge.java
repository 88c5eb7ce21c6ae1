package de.renvivex.webcontainer.bridge;

import android.webkit.ValueCallback;

import org.json.JSONObject;

/**
 * This bridge allows communication between the webcontainer in the app
 * and the web content.
 * In general all callbacks have void as parameter type but in some cases the callback also returns
 * a value.
 * Since the communication is working between the WebView and the App asynchronous those
 * callbacks are using a parameter in form of an interface method ValueReceiver<T>
 * which can be used to send back the asynchronous return value.
 */
public interface WebContainerBridge {

    /**
     * Sets a specific event listener which is called once an event is fired by the notifying method
     *
     * @param eventsListener The listener listening for various callbacks
     */
    void setWebContainerEventsListener(WebContainerEventsListener eventsListener);

    /**
     * Sets a callback which is executed when the WebContainer is closed
     *
     * @param callback Runnable
     */
    void setOnFinishCallback(Runnable callback);

    void doOnceOnLoadFinished(Runnable runnable);

    /**
     * Reloads the page with the given url being loaded into the webview
     *
     * @param url      The url to be loaded
     * @param formatId The formatId
     */
    void loadUrl(String url, String formatId);

    /**
     * The finish method will send a request to the callback set by {@link #setOnFinishCallback(Runnable)}
     */
    void finish();

    /**
     * Restarts the WebView
     */
    @SuppressWarnings("unused")
    void restart();

    /**
     * Clears the cache of the WebView.
     */
    void clearCache();

    /**
     * This method re-send all information about current network state
     *
     * @param networkType indicate the type of network connection, SEE {@link NetworkType}
     */
    void sendNetworkType(NetworkType networkType);

    /**
     * Sends a push message to the javascript web app.
     *
     * @param payload Payload of the notification.
     */
    void sendPushMessage(String payload);

    /**
     * Calls resume on the WebView.
     */
    void resume();

    /**
     * Calls pause on the WebView.
     */
    void pause();

    /**
     * Returns the formatId passed when loading the url
     */
    String getFormatId();

    /**
     * Sets the screen reader bool for javascript
     *
     * @param enabled screen reader enabled
     */
    void sendScreenReaderEnabledChanged(boolean enabled);

    /**
     * Sends the action for start playback to the android application.
     */
    void startShowFormat(String formatId, boolean isLive);

    void startShowFormat(String formatId, boolean isLive, String extras);

    /**
     * Sets the boolean for enabled/disabled increased font scaling
     *
     * @param fontIncEnabled is increased font scaling enabled
     */
    void setIncreasedFontSize(boolean fontIncEnabled);

    /**
     * This method will send the callback of current position of media playback to web layer.
     *
     * @param currentPosition current position
     */
    void currentTimeCallback(Double currentPosition);

    /**
     * Send the action for stop playback to the android application.
     */
    void stopShowFormat();

    /**
     * Sends the profile information to the web layer.
     *
     * @param profileString the profile as JSON string
     */
    void sendProfile(String profileString);

    /**
     * Sends the profile image version to the web container js framework.
     *
     * @param imageId the image version
     */
    void sendProfileImageVersion(String version);

    void swapProfileImage(String image);

    void onProfileImageSwapped();

    void onProfileImageSwapFailed(String error);

    /**
     * The callback of setSwipeEnabled
     *
     * @param isSwipeEnabled enable / disable swipe to back
     */
    void setIsSwipeEnabled(boolean isSwipeEnabled);

    /**
     * Sends the changed playback state to the web layer.
     * The state of playback is encoded in a json string.
     *
     * @param statusJson json containing the current playback status
     */
    void changedStreamStatus(String statusJson);

    /**
     * Sends whether the stream is currently muted
     *
     * @param isCurrentlyMuted mute
     */
    void isStreamMuted(Boolean isCurrentlyMuted);

    /**
     * Called by the web content to mute or unmute the playback.
     *
     * @param isMuted whether the playback should be muted
     */
    void mute(boolean isMuted);

    /**
     * Sends the back button press to the webcontainer js framework to prevent browser default handling.
     *
     * @param onReceiveValue value of parameter is true when webView can go back.
     */
    void sendBackButtonPress(ValueReceiver<Boolean> onReceiveValue);

    /**
     * A generalized approach to call any JavaScript from the native side
     *
     * @param methodName the name of the method we want to call e.g. onBackButtonPressed
     * @param args       generische parameter liste
     */
    void callJavascript(String methodName, Object[] args, ValueCallback<String> onReceiveValue);

    /**
     * Receives the available menu entries by JSON string
     *
     * @param menuEntriesJson JSON string containing a map of the menu entries
     */
    void populateMenuItems(String menuEntriesJson);

    void displayMenu();

    void sendMenuTitleTapped();

    void sendProfileChange();

    void requestBundlesUpdate(String appBuild);

    void sendBundlesUpdateError();

    void sendBundlesUpdateSuccess();

    /**
     * This will notify javascript to the current stream time
     */
    void currentStreamTime();

    void startStream(String streamUrl);

    void pauseStream();

    void stopStream();

    void seekTo(double seconds);

    /**
     * Sends the finished seeking callback to the webcontainer js framework in order to move the slider to the correct position.
     *
     * @param seekSuccessful whether the seek succeeded
     */
    void finishedSeeking(Boolean seekSuccessful);

    /**
     * This will notify javascript to the current video on demand time
     */
    void currentVODTime();

    void itemDidEnd();

    /**
     * The web page configuration is received from webframework
     *
     * @param pageConfig is JSON with string encoded configs
     */
    void sendPageConfiguration(String pageConfig);

    void setProfileData(String data);

    /**
     * Used to indicate that setting the user data failed
     *
     * @param description in plain text
     */
    void sendUserDataFailure(String description);

    /**
     * Used to indicate that the user data has been set successfully
     */
    void sendUserDataSuccess();

    /**
     * Used to parse openAppOrStore and open it in the app
     *
     * @param appId    id of the native app that should be opened
     * @param storeUrl app or play store url which opns in play store in case native app does not exists
     */
    void openAppOrStore(String appId, String storeUrl, String fallbackUrl);

    void canOpenApp(String appUrl);

    /**
     * Sends information about availability of native app
     */
    void sendCanOpenAppSuccess();

    void sendCanOpenAppError(String error);

    void unmuteStreamInSettings();

    /**
     * Sends media player status to webcontainer js framework
     *
     * @param status of media player {@link VideoPlayerState}
     */
    void sendVideoPlayerState(VideoPlayerState status);

    /**
     * Sends error state to webcontainer js framework
     *
     * @param error occurred during video playback {@link VideoPlayerError}
     */
    void sendVideoPlayerError(VideoPlayerError error);

    /**
     * Sends the received JSON string with player options to media player
     *
     * @param playerOptions JSON string containing player options
     */
    void setVideoPlayerOptions(String playerOptions);

    /**
     * Notifies web content about guest sign up
     *
     * @param user user data
     */
    void onGuestAccountViewUpgraded(String user);

    /**
     * Notifies web content about guest cancel guest sign up
     */
    void onGuestAccountViewUpgradeCanceled();


    /**
     * Bridge method which is called by JavaScript to inform the platform that the webcontents keyboard size has changed.
     *
     * @param keyboardSize string representation of the float text keyboard size.
     */
    void onKeyboardSizeChange(String keyboardSize);

    void openKeyboard();

    void closeKeyboard();

    /**
     * Notifies the web application that the web view will end.
     */
    void sendWebViewWillEnd();

    /**
     * This method triggers a hide splash screen event.
     */
    void hideSplashScreen();

    void getProfile();

    void sendDeepLink(String url);

    void askForAudioRecordPermission();

    void startRecord(String fileName);

    void onRecordPermissionAsk(String payload);

    void onRecordSuccess(String payload);

    void onRecordError(String payload);

    void onRecordIntermediateSuccess(String payload);

    void onSettingsChanged(JSONObject payload);

    void openSettings();

    void openOSSettings();

    void getInitConfig();

    void getPersistedValue(String key);

    void onPersistedValueReceived(String value);

    void persistValue(String key, String value);

    void viewHtml(String html);

    void openGuestUpgradeView();

    void getFileContent(String filename);

    void onFileRead(String content);

    void checkIfFunctionIsAvailable(String functionName, ValueCallback<String> callback);

    void changeTitle(String title);

    void navigateBack();

    void launchUrl(String urlString);

    void launchUrl(String urlString, boolean isReloadTriggerDisabled);

    void launchInternalUrl(String url, String title, String type);

    void shareContent(String subject, String text);

    void requestDialog(String title, String message, String preferred, String alternate,
                       String cancel, String dialogId);

    void requestReview();

    void vibrate(int duration);

    void playSound(String soundFileName);

    void playSoundRemotely(String soundFileName);

    enum VideoPlayerState {
        STATE_BUFFERING("buffering"),
        STATE_READY("ready"),
        STATE_PLAYING("playing"),
        STATE_ENDED("ended");

        private final String value;

        VideoPlayerState(String s) {value = s;}

        public String getValue() {return value;}
    }

    enum VideoPlayerError {
        ERROR_UNKNOWN("unknown"),
        ERROR_RENDERER("renderer"),
        ERROR_SOURCE("source");

        private final String value;

        VideoPlayerError(String s) {value = s;}

        public String getValue() {return value;}
    }

    enum NetworkType {
        TYPE_WIFI("WIFI"),
        TYPE_CELLULAR("CELLULAR"),
        TYPE_OFFLINE("OFFLINE");

        private final String value;

        NetworkType(String s) {value = s;}

        public String getValue() {return value;}
    }

    enum PlaybackStatus {
        STATUS_PAUSED("paused"),
        STATUS_WAITING("waiting"),
        STATUS_PLAYING("playing"),
        STATUS_ENDED("ended");

        private final String value;

        PlaybackStatus(String s) {value = s;}

        public String getValue() {return value;}
    }

    /**
     * Callback giving the result of a a request for sending the back button press to the webcontainer js framework
     * to prevent browser default handling.
     *
     * @param <T> value of the callback which is the result of the back button press call (true when webView can go back)
     */
    interface ValueReceiver<T> {
        void onReceiveValue(T value);
    }

}
