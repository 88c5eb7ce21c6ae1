/*
 * Connects a web page and native code in both directions. Native events reach the page through
 * send methods that each name one page function and pass an argument array to the abstract
 * callJavascript, while buildJavascriptFunctionCall turns such a name and array into a javascript:
 * URL string. Page commands come in through the post methods, which parse any JSON on the calling
 * thread, queue a task on the main looper and there forward to the events listener, dropping the
 * call when none is set. Subclasses implement the abstract commands and callJavascript; formatId,
 * the finish callback and the listener are the shared state.
 */
package de.renvivex.webcontainer.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.google.gson.Gson;

import de.renvivex.webcontainer.bridge.WebContainerModels.DialogRequest;
import de.renvivex.webcontainer.bridge.WebContainerModels.MenuEntry;
import de.renvivex.webcontainer.bridge.WebContainerModels.VideoPlaybackStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import timber.log.Timber;

public abstract class BaseWebContainerController implements WebContainerBridge {

    /**
     * Used only to parse the menu-entry and video-option JSON strings before they are posted.
     */
    private final Gson gson = new Gson();

    /**
     * Run by finish on the caller's thread; while it is null, finish does nothing.
     */
    private Runnable finishCallback;
    /**
     * Never assigned in this class; getFormatId returns it, and restart only restarts the show
     * while it is non-null.
     */
    String formatId;

    /**
     * Bound to the main looper, so every task posted here runs on the UI thread, in posting order,
     * whatever thread posted it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Synchronized so that adds from several threads do not corrupt the list; this class only
     * appends to it and never runs or clears the entries.
     */
    List<Runnable> pendingRunnables = Collections.synchronizedList(new ArrayList<>());

    /**
     * Receives every forwarded page command; it may be null, and each forwarding method checks it
     * at run time on the UI thread.
     */
    private WebContainerEventsListener listener;

    @Override
    public abstract void loadUrl(String url, String formatId);

    @Override
    public abstract void launchUrl(String url);

    @Override
    public abstract void launchUrl(String url, boolean isReloadTriggerDisabled);

    @Override
    public abstract void changeTitle(String containerTitle);

    @Override
    public abstract void getInitConfig();

    @Override
    public abstract void persistValue(String key, String value);

    @Override
    public abstract void getPersistedValue(String key);

    @Override
    public abstract void getProfile();

    @Override
    public abstract void setProfileData(String data);

    @Override
    public abstract void resume();

    @Override
    public abstract void pause();

    @Override
    public abstract void startShowFormat(String formatId, boolean useStream);

    @Override
    public abstract void startShowFormat(String formatId, boolean useStream, String gameId);

    @Override
    public abstract void stopShowFormat();

    @Override
    public abstract void currentVODTime();

    @Override
    public abstract void seekTo(double time);

    @Override
    public abstract void hideSplashScreen();

    @Override
    public abstract void openOSSettings();

    @Override
    public abstract void clearCache();

    @Override
    public void currentTimeCallback(Double currentTime) {
        // A null currentTime still counts as one argument; buildJavascriptFunctionCall would
        // render it as connector.currentTimeCallback(null).
        callJavascript("currentTimeCallback", new Double[]{currentTime}, null);
    }

    @Override
    public void isStreamMuted(Boolean isMuted) {
    }

    @Override
    public void onRecordError(String error) {
    }

    @Override
    public void onRecordPermissionAsk(String permission) {
    }

    @Override
    public void onRecordIntermediateSuccess(String text) {
    }

    @Override
    public void onRecordSuccess(String text) {
    }

    @Override
    public abstract void getFileContent(String fileName);

    @Override
    public void onFileRead(String content) {
        callJavascript("onFileRead", new String[] {content}, null);
    }

    @Override
    public void onPersistedValueReceived(String value) {
        callJavascript("onPersistedValueReceived", new String[] {value}, null);
    }

    @Override
    public void sendProfileImageVersion(String version) {
        callJavascript("onSetProfileImageCallback", new String[] {version}, null);
    }

    @Override
    public void finishedSeeking(Boolean seekSuccessful) {
        callJavascript("finishedSeeking", new Boolean[] {seekSuccessful}, null);
    }

    @Override
    public void sendVideoPlayerState(VideoPlayerState state) {
        // getValue supplies the string the page receives, so a null state throws here before
        // anything is sent.
        callJavascript("onVideoPlayerStateChanged", new String[] {state.getValue()}, null);
    }

    @Override
    public void sendVideoPlayerError(VideoPlayerError error) {
        callJavascript("onVideoPlayerError", new String[] {error.getValue()}, null);
    }

    @Override
    public void sendNetworkType(NetworkType networkType) {
        callJavascript("onBandwidthChanged", new String[] {networkType.getValue()}, null);
    }

    @Override
    public abstract void requestReview();

    @Override
    public void sendProfile(String profile) {
        callJavascript("onProfileReceived", new String[]{profile}, null);
    }

    @Override
    public void sendProfileChange() {
        // A null argument array marks a page function called with no arguments;
        // buildJavascriptFunctionCall renders it as empty parentheses.
        callJavascript("onProfileChangedCallback", null, null);
    }

    @Override
    public void sendPageConfiguration(String configuration) {
        callJavascript("onInitConfigurationReceived", new String[]{configuration}, null);
    }

    @Override
    public void sendUserDataSuccess() {
        callJavascript("onSetProfileDataSuccessCallback", null, null);
    }

    @Override
    public void sendUserDataFailure(String details) {
        callJavascript("onSetProfileDataFailureCallback", new String[]{details}, null);
    }

    @Override
    public void sendPushMessage(String message) {
        callJavascript("onPushMessageReceived", new String[]{message}, null);
    }

    @Override
    public void sendScreenReaderEnabledChanged(boolean enabled) {
        callJavascript("onScreenReaderEnabledChanged", new Boolean[]{enabled}, null);
    }

    @Override
    public void sendDeepLink(String deepLink) {
        callJavascript("onNavigateToDeeplink", new String[]{deepLink}, null);
    }

    @Override
    public void sendWebViewWillEnd() {
        callJavascript("onWebViewWillEnd", null, null);
    }

    @Override
    public void itemDidEnd() {
        callJavascript("itemDidEnd", null, null);
    }

    @Override
    public void sendMenuTitleTapped() {
        callJavascript("onMenuTitleTapped", null, null);
    }

    @Override
    public void onSettingsChanged(JSONObject updatedSettings) {
        // A JSONObject is not a String, so buildJavascriptFunctionCall inserts its JSON text
        // unquoted and the page gets an object literal rather than a string.
        callJavascript("onSettingsChanged", new JSONObject[] {updatedSettings}, null);
    }

    @Override
    public void onKeyboardSizeChange(String newKeyboardSize) {
        callJavascript("onKeyboardSizeChange", new String[] {newKeyboardSize}, null);
    }

    @Override
    public void changedStreamStatus(String streamStatus) {
        callJavascript("changedStreamStatus", new String[] {streamStatus}, null);
    }

    @Override
    public void onGuestAccountViewUpgraded(String source) {
        callJavascript("onGuestAccountViewUpgraded", new String[] {source}, null);
    }

    @Override
    public void onProfileImageSwapped() {
        callJavascript("onProfileImageSwapped", null, null);
    }

    @Override
    public void onProfileImageSwapFailed(String error) {
        callJavascript("onProfileImageSwapFailed", new String[] {error}, null);
    }

    @Override
    public void onGuestAccountViewUpgradeCanceled() {
        callJavascript("onGuestAccountViewUpgradeCanceled", null, null);
    }

    @Override
    public abstract void viewHtml(String html);

    @Override
    public abstract void askForAudioRecordPermission();

    @Override
    public abstract  void playSound(String soundFileName);

    @Override
    public abstract void playSoundRemotely(String soundFileName);

    @Override
    public abstract void navigateBack();

    @Override
    public abstract void vibrate(int vibratePeriod);

    @Override
    public abstract void sendBackButtonPress(ValueReceiver<Boolean> callback);

    @Override
    public abstract void openSettings();

    @Override
    public abstract void populateMenuItems(String menuEntriesJson);

    @Override
    public abstract void displayMenu();

    @Override
    public abstract void startStream(String url);

    @Override
    public abstract void stopStream();

    @Override
    public abstract void pauseStream();

    @Override
    public abstract void unmuteStreamInSettings();

    @Override
    public abstract void mute(boolean shouldMute);

    @Override
    public abstract void currentStreamTime();

    @Override
    public abstract void canOpenApp(String appSchemeUrl);

    @Override
    public abstract void openGuestUpgradeView();

    @Override
    public abstract void setVideoPlayerOptions(String options);

    @Override
    public abstract void swapProfileImage(String image);

    @Override
    public abstract void openKeyboard();

    @Override
    public abstract void requestBundlesUpdate(String appBuild);

    @Override
    public abstract void closeKeyboard();

    @Override
    public abstract void shareContent(String subject, String text);

    @Override
    public abstract void setIncreasedFontSize(boolean isIncreased);

    @Override
    public abstract void setIsSwipeEnabled(boolean isEnabled);

    @Override
    public abstract void startRecord(String fileName);

    @Override
    public abstract void launchInternalUrl(String url, String title, String type);

    @Override
    public abstract void requestDialog(String title, String message, String preferred, String alternate, String cancel, String dialogID);

    @Override
    public abstract void checkIfFunctionIsAvailable(String functionName, ValueCallback<String> callback);

    /**
     * Every send and callback method in this class funnels through this one; the arrays it gets
     * hold String, Boolean, Double or JSONObject values or are null for no arguments, and the
     * callback passed from this class is always null.
     */
    @Override
    public abstract void callJavascript(String functionName, Object[] parameters, ValueCallback<String> callback);

    @Override
    public abstract void openAppOrStore(String appSchemeUrl, String appStoreUrl, String androidSchemeUrl);

    @Override
    public void sendCanOpenAppSuccess() {
        callJavascript("onCanOpenAppSuccessCallback", null, null);
    }

    @Override
    public void sendCanOpenAppError(String error) {
        callJavascript("onCanOpenAppFailureCallback", new String[] {error}, null);
    }

    @Override
    public void sendBundlesUpdateSuccess() {
        callJavascript("onBundlesUpdateSuccess", null, null);
    }

    @Override
    public void sendBundlesUpdateError() {
        callJavascript("onBundlesUpdateError", null, null);
    }

    @Override
    public void restart() {
        Timber.d("Web view reloaded");
        // Queued like the post methods, so the restart happens later on the UI thread and uses
        // whatever formatId is held when the task runs.
        doOnUiThread(this::requestStartShowForFormat);
    }

    @Override
    public void finish() {
        // Runs directly on the calling thread rather than through the handler, so the callback
        // sees whatever thread called finish.
        if (finishCallback != null) {
            finishCallback.run();
        }
    }

    @Override
    public void setOnFinishCallback(Runnable onFinishCallback) {
        // Replaces any earlier callback; passing null turns finish into a no-op.
        this.finishCallback = onFinishCallback;
    }

    @Override
    public String getFormatId() {
        return formatId;
    }

    /**
     * Each post method below captures its arguments in a lambda and queues it with doOnUiThread,
     * so it returns at once and the listener call happens later on the UI thread.
     */
    protected void postGetFileContent(String fileName) {
        doOnUiThread(() -> requestFileContent(fileName));
    }

    protected void postSwapProfileImage(String image) {
        doOnUiThread(() -> requestSwapProfileImage(image));
    }

    protected void postUnmuteStream() {
        doOnUiThread(this::requestUnmuteStream);
    }

    protected void postVibrate(int period) {
        doOnUiThread(() -> requestVibrate(period));
    }

    protected void postViewHtml(String html) {
        doOnUiThread(() -> requestViewHtml(html));
    }

    protected void postLaunchInternalUrl(String url, String title, String type) {
        doOnUiThread(() -> requestLaunchInternalUrl(url, title, type));
    }

    protected void postLaunchUrl(String url, boolean isReloadTriggerDisabled) {
        doOnUiThread(() -> requestLaunchUrl(url, isReloadTriggerDisabled));
    }

    protected void postAskForAudioRecordPermission() {
        doOnUiThread(this::requestAudioRecordPermission);
    }

    protected void postMute(Boolean mute) {
        doOnUiThread(() -> requestMute(mute));
    }

    protected void postCanOpenApp(String appSchemeUrl) {
        doOnUiThread(() -> requestCanOpenApp(appSchemeUrl));
    }

    protected void postNavigateBack() {
        doOnUiThread(this::requestNavigateBack);
    }

    /**
     * gameId is passed through unchanged and may be null; restart reaches the same listener method
     * with useStream false and no game id.
     */
    protected void postStartShow(String formatId, boolean useStream, String gameId) {
        doOnUiThread(() -> requestStartShow(formatId, useStream, gameId));
    }

    protected void postChangeTitle(String title) {
        doOnUiThread(() -> requestChangeTitle(title));
    }

    protected void postOpenAppOrStore(String appSchemeUrl, String appStoreUrl, String androidSchemeUrl) {
        doOnUiThread(() -> requestOpenAppOrStore(appSchemeUrl, appStoreUrl, androidSchemeUrl));
    }

    protected void postCloseKeyboard() {
        doOnUiThread(this::requestCloseKeyboard);
    }

    protected void postOpenGuestUpgradeView() {
        doOnUiThread(this::requestOpenGuestUpgradeView);
    }

    protected void postCurrentStreamTime() {
        doOnUiThread(this::requestCurrentStreamTime);
    }

    protected void postOpenKeyboard() {
        doOnUiThread(this::requestOpenKeyboard);
    }

    protected void postCurrentVodTime() {
        doOnUiThread(this::requestCurrentVodTime);
    }

    protected void postOpenOsSettings() {
        doOnUiThread(this::requestOpenOsSettings);
    }

    protected void postDisplayMenu() {
        doOnUiThread(this::requestDisplayMenu);
    }

    protected void postOpenSettings() {
        doOnUiThread(this::requestOpenSettings);
    }

    protected void postPauseStream() {
        doOnUiThread(this::requestPauseStream);
    }

    protected void postInitConfiguration() {
        doOnUiThread(this::requestInitConfiguration);
    }

    protected void postPersistValue(String key, String value) {
        doOnUiThread(() -> requestPersistValue(key, value));
    }

    protected void postGetPersistedValue(String key) {
        doOnUiThread(() -> requestPersistedValue(key));
    }

    protected void postPlaySound(String soundFileName) {
        doOnUiThread(() -> requestPlaySound(soundFileName));
    }

    protected void postGetProfile() {
        doOnUiThread(this::requestProfile);
    }

    protected void postPlaySoundRemotely(String soundFileName) {
        doOnUiThread(() -> requestPlaySoundRemotely(soundFileName));
    }

    protected void postHideSplashScreen() {
        doOnUiThread(this::requestHideSplashScreen);
    }

    protected void postMenuEntries(String menuEntriesJson) {
        // Parsing runs on the calling thread before the hop, so only the parsed raw list crosses
        // to the UI thread; if fromJson throws, the exception reaches the caller and nothing is
        // queued.
        List menuEntries = MenuEntry.fromJson(gson, menuEntriesJson);
        doOnUiThread(() -> requestMenuEntries(menuEntries));
    }

    protected void postBundlesUpdate(String appBuild) {
        doOnUiThread(() -> requestListenerBundlesUpdate(appBuild));
    }

    protected void postRequestDialog(String title, String message, String preferred, String alternate, String cancel, String dialogId) {
        doOnUiThread(() -> requestListenerDialog(title, message, preferred, alternate, cancel, dialogId));
    }

    protected void postReview() {
        doOnUiThread(this::requestListenerReview);
    }

    protected void postSeekTo(Double value) {
        doOnUiThread(() -> requestSeekTo(value));
    }

    protected void postIncreasedFontSize(boolean increased) {
        doOnUiThread(() -> requestIncreasedFontSize(increased));
    }

    protected void postSwipeEnabled(boolean enabled) {
        doOnUiThread(() -> requestSwipeEnabled(enabled));
    }

    protected void postSetUserData(String data) {
        doOnUiThread(() -> requestSetUserData(data));
    }

    protected void postVideoPlayerOptions(String options) {
        // As with the menu entries, the JSON is parsed before posting, so a throwing parse leaves
        // nothing queued.
        VideoPlaybackStatus videoPlaybackStatus = VideoPlaybackStatus.fromJson(gson, options);
        doOnUiThread(() -> applyVideoPlayerOptions(videoPlaybackStatus));
    }

    protected void postShareContent(String subject, String text) {
        doOnUiThread(() -> requestShareContent(subject, text));
    }

    protected void postStartRecord(String fileName) {
        doOnUiThread(() -> requestStartRecord(fileName));
    }

    protected void postStartStream(String streamUrl) {
        doOnUiThread(() -> requestStartStream(streamUrl));
    }

    protected void postStopShow() {
        doOnUiThread(this::requestStopShow);
    }

    protected void postStopStream() {
        doOnUiThread(this::requestStopStream);
    }

    /**
     * Posts the runnable to the main thread handler.
     */
    public void doOnUiThread(final Runnable runnable) {
        // Handler.post always queues, even when already on the main thread, so the runnable never
        // runs inline and the caller never waits for it.
        handler.post(runnable);
    }

    /**
     * Adds runnable to be executed once the page has loaded.
     */
    @Override
    public void doOnceOnLoadFinished(Runnable runnable) {
        // Only stores the task; this class never runs it, so when it runs depends entirely on
        // whatever drains pendingRunnables.
        pendingRunnables.add(runnable);
    }

    /**
     * Builds a javascript: URL that calls a function on an object named connector in the page.
     * Example: "finishedSeeking" with {true} gives javascript:connector.finishedSeeking(true), and
     * "f()" with {"a", 2} gives javascript:connector.f("a",2), the trailing parentheses being
     * stripped from the name first.
     */
    public String buildJavascriptFunctionCall(String functionName, Object[] parameters) {
        // strip out the "()" function notation leaving only the function name.
        String function = (functionName.endsWith("()"))? functionName.substring(0, functionName.length()-2) : functionName;

        StringBuilder js = new StringBuilder("javascript:");
        js.append("connector.");
        js.append(function);
        js.append("(");
        // A null or empty array, as the no-argument send methods pass, leaves the parentheses
        // empty.
        if(parameters != null && parameters.length > 0) {
            boolean first = true;
            for (Object parameter : parameters) {
                // The flag puts a comma before every argument except the first, so the list never
                // starts or ends with a comma.
                if (first)
                    first = false;
                else
                    js.append(',');

                // Only String instances are quoted; a number passed as the String "2" reaches the
                // page as the string "2", not the number 2.
                if (parameter instanceof String) {
                    String parameterString = parameter.toString().replaceAll("\"", "\\\"");
                    // JSONObject.quote wraps the text in double quotes and escapes quotes,
                    // backslashes and control characters, so a value a"b arrives as the single
                    // JavaScript string literal "a\"b".
                    js.append(JSONObject.quote(parameterString));
                } else {
                    // Other values go in through their toString: Boolean true as true, Double 1.5
                    // as 1.5, a JSONObject as its JSON text, and a null element as null.
                    js.append(parameter);
                }
            }
        }

        js.append(')');
        return js.toString();
    }


    /**
     * Each request method below runs on the UI thread from a queued task and reads listener at
     * that moment, so a listener set or cleared after posting but before the task runs decides
     * whether the command is delivered.
     */
    private void requestFileContent(String fileName) {
        if (listener != null) {
            listener.getFileContent(fileName);
        }
    }

    private void requestSwapProfileImage(String image) {
        if (listener != null) {
            listener.swapProfileImage(image);
        }
    }

    private void requestUnmuteStream() {
        if (listener != null) {
            listener.unmuteStreamInSettings();
        }
    }

    private void requestVibrate(int vibratePeriod) {
        if (listener != null) {
            listener.vibrate(vibratePeriod);
        }

    }

    private void requestViewHtml(String html) {
        if (listener != null) {
            listener.viewHtml(html);
        }
    }

    private void requestLaunchInternalUrl(String url, String title, String type) {
        if (listener != null) {
            listener.launchInternalUrl(url, title, type);
        }
    }

    private void requestLaunchUrl(String url, boolean isReloadTriggerDisabled) {
        if (listener != null) {
            listener.launchUrl(url, isReloadTriggerDisabled);
        }
    }

    private void requestAudioRecordPermission() {
        if (listener != null) {
            listener.askForAudioRecordPermission();
        }
    }

    private void requestMute(Boolean mute) {
        if (listener != null) {
            listener.mute(mute);
        }
    }

    private void requestCanOpenApp(String appSchemeUrl) {
        if (listener != null) {
            listener.onCanOpenApp(appSchemeUrl);
        }
    }

    private void requestNavigateBack() {
        if (listener != null) {
            listener.navigateBack();
        }
    }

    /**
     * Uses the formatId parameter, which shadows the field and leaves the stored formatId
     * unchanged.
     */
    private void requestStartShow(String formatId, boolean useStream, String gameId) {
        if (listener != null) {
            listener.onStartShow(formatId, useStream, gameId);
        }
    }

    private void requestChangeTitle(String title) {
        if (listener != null) {
            listener.changeTitle(title);
        }
    }

    private void requestOpenAppOrStore(String appSchemeUrl, String appStoreUrl, String androidSchemeUrl) {
        if (listener != null) {
            listener.onOpenAppOrStore(appSchemeUrl, appStoreUrl, androidSchemeUrl);
        }
    }

    private void requestCloseKeyboard() {
        if (listener != null) {
            listener.closeKeyboard();
        }
    }

    private void requestOpenGuestUpgradeView() {
        if (listener != null) {
            listener.openGuestUpgradeView();
        }
    }

    private void requestCurrentStreamTime() {
        if (listener != null) {
            listener.onCurrentStreamTime();
        }
    }

    private void requestOpenKeyboard() {
        if (listener != null) {
            listener.openKeyboard();
        }
    }

    private void requestCurrentVodTime() {
        if (listener != null) {
            listener.onCurrentVODTime();
        }
    }

    private void requestOpenOsSettings() {
        if (listener != null) {
            listener.openOSSettings();
        }
    }

    private void requestDisplayMenu() {
        if (listener != null) {
            listener.onDisplayMenu();
        }
    }

    private void requestOpenSettings() {
        if (listener != null) {
            listener.openSettings();
        }
    }

    private void requestInitConfiguration() {
        if(listener != null) {
            listener.getInitConfiguration();
        }
    }

    private void requestPersistValue(String key, String value) {
        if (listener != null) {
            listener.persistValue(key, value);
        }
    }

    private void requestPersistedValue(String key) {
        if (listener != null) {
            listener.getPersistedValue(key);
        }
    }

    private void requestPlaySound(String soundFileName) {
        if (listener != null) {
            listener.playSound(soundFileName);
        }
    }

    private void requestProfile() {
        if (listener != null) {
            listener.getProfile();
        }
    }

    private void requestPlaySoundRemotely(String soundFileName) {
        if (listener != null) {
            listener.playSoundRemotely(soundFileName);
        }
    }

    private void requestHideSplashScreen() {
        if (listener != null) {
            listener.onHideSplashScreen();
        }
    }

    /**
     * Raw list exactly as produced by MenuEntry.fromJson; its element type is not checked here.
     */
    private void requestMenuEntries(List menuEntries) {
        if (listener != null) {
            listener.onMenuEntriesSet(menuEntries);
        }
    }

    private void requestListenerBundlesUpdate(String appBuild) {
        if (listener != null) {
            listener.onBundlesUpdateRequested(appBuild);
        }
    }

    private void requestListenerDialog(String title, String message, String preferred, String alternate,
                                       String cancel, String dialogId) {
        if (listener != null) {
            // The DialogRequest is built only when a listener exists, so with no listener the six
            // strings are simply dropped.
            DialogRequest request = new DialogRequest(title, message, preferred, alternate, cancel, dialogId);
            listener.onDialogRequested(request);
        }
    }

    private void requestListenerReview() {
        if (listener != null) {
            listener.requestReview();
        }
    }

    private void requestSeekTo(Double value) {
        if (listener != null) {
            listener.seekTo(value);
        }
    }

    private void requestIncreasedFontSize(boolean increased) {
        if (listener != null) {
            listener.setIncreasedFontSize(increased);
        }
    }

    private void requestSwipeEnabled(boolean enabled) {
        if (listener != null) {
            listener.setIsSwipeEnabled(enabled);
        }
    }

    private void requestSetUserData(String data) {
        if (listener != null) {
            listener.setUserData(data);
        }
    }

    private void applyVideoPlayerOptions(VideoPlaybackStatus status) {
        if (listener != null) {
            listener.onVideoPlayerOptionsSet(status);
        }
    }

    private void requestShareContent(String subject, String text) {
        if (listener != null) {
            listener.onShareContent(subject, text);
        }
    }

    private void requestStartRecord(String fileName) {
        if (listener != null) {
            listener.startRecord(fileName);
        }
    }

    private void requestStartStream(String url) {
        if (listener != null) {
            listener.onStartStream(url);
        }
    }

    private void requestStopShow() {
        if (listener != null) {
            listener.onStopShow();
        }
    }

    private void requestStopStream() {
        if (listener != null) {
            listener.onStopStream();
        }
    }

    private void requestPauseStream() {
        if (listener != null) {
            listener.onPauseStream();
        }
    }

    /**
     * Reached only through restart: it needs both a listener and a stored formatId, and always
     * restarts without a stream and without a game id. Example: a stored formatId "abc" leads to
     * onStartShow("abc", false, null).
     */
    private void requestStartShowForFormat() {
        if (listener != null && formatId != null) {
            listener.onStartShow(formatId, false, null);
        }
    }

    @Override
    public void setWebContainerEventsListener(WebContainerEventsListener listener) {
        // Replaces any previous listener; passing null makes every later forwarded command a
        // silent no-op, including tasks already queued but not yet run.
        this.listener = listener;
    }
}
