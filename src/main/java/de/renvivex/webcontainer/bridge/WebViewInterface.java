/*
 * Binds one WebView to the bridge in both directions. The constructor registers this object as the
 * page's nativeInterface, so each @JavascriptInterface method becomes callable from page script
 * and hands its arguments straight to an inherited post method. Calls the other way, into page
 * script, go through callJavascript and checkIfFunctionIsAvailable, which hop to the UI thread
 * before evaluating. loadUrl stores the formatId and installs a client that, each time a page
 * finishes, runs and empties the inherited pendingRunnables and clears the back history once per
 * load.
 */
package de.renvivex.webcontainer.bridge;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.renvivex.webcontainer.util.UrlHelper;
import timber.log.Timber;

public class WebViewInterface extends BaseWebContainerController {

    private final WebView webView;
    /**
     * Reset by each loadUrl and set once the page for that url first finishes, so the history is
     * cleared at most once per load.
     */
    private boolean historyCleared = false;

    /**
     * Initializes the WebView interface with the given webView.
     *
     * @param webView The webView to use
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebViewInterface(WebView webView) {
        this.webView = webView;
        // Only methods annotated @JavascriptInterface are reachable as window.nativeInterface, so
        // loadUrl, clearCache, pause, resume and the other unannotated overrides stay native-only.
        this.webView.addJavascriptInterface(this, "nativeInterface");
        // A plain client keeps link navigation inside this WebView; loadUrl replaces it with one
        // that also handles page finish.
        this.webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = this.webView.getSettings();
        // Lets media start without a user tap, so playback can begin from script.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setAllowContentAccess(true);

        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true);

        // Script in a file page reads neither other files nor other origins; the page reads its
        // own files through getFileContent.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Without JavaScript neither the nativeInterface calls nor evaluateJavascript would run.
        webSettings.setJavaScriptEnabled(true);
    }

    private void evaluateFunctionCall(String methodName, Object[] args,
                                      ValueCallback<String> onCallback) {
        String funcString = buildJavascriptFunctionCall(methodName, args);
        Timber.d("JS called: " + funcString);
        // Must run on the UI thread; the result reaches onCallback as a JSON-encoded string, and
        // onCallback may be null.
        webView.evaluateJavascript(funcString, onCallback);
    }

    private void evaluateScript(String funcString, ValueCallback<String> onCallback) {
        webView.evaluateJavascript(funcString, onCallback);
    }

    @Override
    @JavascriptInterface
    public void askForAudioRecordPermission() {
        postAskForAudioRecordPermission();
    }

    @Override
    public void callJavascript(String methodName, Object[] args,
                               ValueCallback<String> onCallback) {
        // @JavascriptInterface methods run on a WebView background thread, so the evaluation is
        // posted to the UI thread instead of running on the caller's thread.
        doOnUiThread(() -> evaluateFunctionCall(methodName, args, onCallback));
    }

    @JavascriptInterface
    @Override
    public void canOpenApp(String appUrl) {
        postCanOpenApp(appUrl);
    }

    @Override
    @JavascriptInterface
    public void changeTitle(String title) {
        postChangeTitle(title);
    }

    @Override
    public void checkIfFunctionIsAvailable(String functionName, ValueCallback<String> callback) {
        // With functionName "onBackButtonPressed" this builds "( function() { return
        // !!window.connector.onBackButtonPressed; } )()", and the callback receives "true" or
        // "false"; functionName is inserted as-is, so it must be a plain property name.
        String funcString = "( " +
                "function() { " +
                "return !!window.connector." + functionName + "; " +
                "}" +
                " )()";
        doOnUiThread(() -> evaluateScript(funcString, callback));
    }

    @Override
    public void clearCache() {
        Timber.d("Web view cache cleared");
        // Passing true also deletes the cache files on disk, not only the in-memory cache.
        webView.clearCache(true);
    }

    @Override
    @JavascriptInterface
    public void closeKeyboard() {
        postCloseKeyboard();
    }

    @Override
    @JavascriptInterface
    public void currentStreamTime() {
        postCurrentStreamTime();
    }

    @Override
    @JavascriptInterface
    public void currentVODTime() {
        postCurrentVodTime();
    }

    @Override
    @JavascriptInterface
    public void displayMenu() {
        postDisplayMenu();
    }

    @JavascriptInterface
    @Override
    public void getFileContent(String filename) {
        postGetFileContent(filename);
    }

    @Override
    @JavascriptInterface
    public void getInitConfig() {
        postInitConfiguration();
    }

    @Override
    @JavascriptInterface
    public void getPersistedValue(String key) {
        postGetPersistedValue(key);
    }

    @Override
    @JavascriptInterface
    public void getProfile() {
        postGetProfile();
    }

    @Override
    @JavascriptInterface
    public void hideSplashScreen() {
        Timber.d("hideSplashScreen called");
        postHideSplashScreen();
    }

    @Override
    @JavascriptInterface
    public void launchInternalUrl(String url, String title, String type) {
        postLaunchInternalUrl(url, title, type);
    }

    @Override
    @JavascriptInterface
    public void launchUrl(String urlString) {
        // The one-argument form passes false for isReloadTriggerDisabled.
        postLaunchUrl(urlString, false);
    }

    @Override
    public void loadUrl(final String url, String formatId) {
        Timber.d("Loading url: %s, formatId: %s", url, formatId);

        this.formatId = formatId;
        // A new load gets its own single history clear.
        historyCleared = false;

        webView.loadUrl(url);
        // Set the view as transparent
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Run pending actions and clear the history once the loaded url has finished
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                super.onPageFinished(view, finishedUrl);

                // This runs on every page finish, including later navigations; each queued action
                // runs once and is then dropped by the clear below.
                for (Runnable runnable : pendingRunnables) {
                    runnable.run();
                }
                pendingRunnables.clear();

                // Clearing history when the requested page finishes stops back navigation from
                // reaching earlier pages; historyCleared keeps later reloads of the same url from
                // wiping history gathered since then.
                if (UrlHelper.isSameUrl(url, finishedUrl) && !historyCleared) {
                    webView.clearHistory();
                    historyCleared = true;
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void mute(boolean isMuted) {
        postMute(isMuted);
    }

    @Override
    @JavascriptInterface
    public void navigateBack() {
        postNavigateBack();
    }

    @Override
    @JavascriptInterface
    public void openAppOrStore(String appId, String storeUrl, String fallbackUrl) {
        postOpenAppOrStore(appId, storeUrl, fallbackUrl);
    }

    @Override
    @JavascriptInterface
    public void openGuestUpgradeView() {
        postOpenGuestUpgradeView();
    }

    @Override
    @JavascriptInterface
    public void openKeyboard() {
        postOpenKeyboard();
    }

    @Override
    @JavascriptInterface
    public void openOSSettings() {
        postOpenOsSettings();
    }

    @Override
    @JavascriptInterface
    public void openSettings() {
        postOpenSettings();
    }

    @Override
    public void pause() {
        webView.onPause();
    }

    @Override
    @JavascriptInterface
    public void pauseStream() {
        postPauseStream();
    }

    @Override
    @JavascriptInterface
    public void persistValue(String key, String value) {
        postPersistValue(key, value);
    }

    @Override
    @JavascriptInterface
    public void playSound(final String soundFileName) {
        postPlaySound(soundFileName);
    }

    @Override
    @JavascriptInterface
    public void playSoundRemotely(final String soundFileName) {
        postPlaySoundRemotely(soundFileName);
    }

    @Override
    @JavascriptInterface
    public void populateMenuItems(String menuEntriesJson) {
        postMenuEntries(menuEntriesJson);
    }

    @Override
    @JavascriptInterface
    public void requestBundlesUpdate(String appBuild) {
        postBundlesUpdate(appBuild);
    }

    @Override
    @JavascriptInterface
    public void requestDialog(String title, String message,
                              String preferred, String alternate,
                              String cancel, String dialogId) {
        postRequestDialog(title, message, preferred, alternate, cancel, dialogId);
    }

    @JavascriptInterface
    @Override
    public void requestReview() {
        postReview();
    }

    @Override
    public void resume() {
        webView.onResume();
    }

    @Override
    @JavascriptInterface
    public void seekTo(double seconds) {
        postSeekTo(seconds);
    }

    @Override
    public void sendBackButtonPress(ValueReceiver<Boolean> onReceiveValue) {
        // True means the page is asked to handle back through its onBackButtonPressed; false
        // leaves back handling to the caller.
        boolean didHandle = webView.canGoBack();
        Timber.d("Can go back: %b", didHandle);
        if (didHandle) {
            // Null args and a null callback, so any return value of the page's handler is dropped.
            callJavascript("onBackButtonPressed", null, null);
        }
        // The receiver gets the answer right away, without waiting for the posted script to run.
        onReceiveValue.onReceiveValue(didHandle);
    }

    @Override
    @JavascriptInterface
    public void setIncreasedFontSize(boolean isFontIncEnabled) {
        postIncreasedFontSize(isFontIncEnabled);
    }

    @Override
    @JavascriptInterface
    public void setIsSwipeEnabled(boolean isSwipeEnabled) {
        postSwipeEnabled(isSwipeEnabled);
    }

    @Override
    @JavascriptInterface
    public void setProfileData(String data) {
        postSetUserData(data);
    }

    @Override
    @JavascriptInterface
    public void setVideoPlayerOptions(String playerOptions) {
        postVideoPlayerOptions(playerOptions);
    }

    @Override
    @JavascriptInterface
    public void shareContent(String subject, String text) {
        postShareContent(subject, text);
    }

    @Override
    @JavascriptInterface
    public void startRecord(String fileName) {
        postStartRecord(fileName);
    }

    @Override
    @JavascriptInterface
    public void startShowFormat(String formatId, boolean isLive) {
        // The two-argument form passes null as the third value.
        postStartShow(formatId, isLive, null);
    }

    @Override
    @JavascriptInterface
    public void startStream(String streamUrl) {
        postStartStream(streamUrl);
    }

    @Override
    @JavascriptInterface
    public void stopShowFormat() {
        postStopShow();
    }

    @Override
    @JavascriptInterface
    public void stopStream() {
        postStopStream();
    }

    @Override
    @JavascriptInterface
    public void swapProfileImage(String image) {
        postSwapProfileImage(image);
    }

    @Override
    @JavascriptInterface
    public void unmuteStreamInSettings() {
        postUnmuteStream();
    }

    @Override
    @JavascriptInterface
    public void vibrate(int duration) {
        postVibrate(duration);
    }

    @Override
    @JavascriptInterface
    public void viewHtml(String html) {
        postViewHtml(html);
    }

    @Override
    @JavascriptInterface
    public void launchUrl(String urlString, boolean isReloadTriggerDisabled) {
        postLaunchUrl(urlString, isReloadTriggerDisabled);
    }

    @Override
    @JavascriptInterface
    public void startShowFormat(String formatId, boolean isLive, String intent) {
        // The intent string is passed as the third value of postStartShow.
        postStartShow(formatId, isLive, intent);
    }
}
