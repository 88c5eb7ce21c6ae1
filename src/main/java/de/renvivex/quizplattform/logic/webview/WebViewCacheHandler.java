/*
 * Acts as a show-format interceptor. It compares the app and assets versions stored for the show
 * ID with those in the incoming response, and when either differs it asks the web container to
 * clear its cache on the main thread. The response passes through unchanged, and this class only
 * reads the stored versions, never writes them.
 */
package de.renvivex.quizplattform.logic.webview;

import android.os.Handler;
import android.os.Looper;

import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.network.models.ShowFormatResponseModel;
import de.renvivex.quizplattform.storage.QuizplattformStorage;
import de.renvivex.webcontainer.bridge.WebContainerBridge;

import timber.log.Timber;

public class WebViewCacheHandler implements GameShowRepositoryClient.ShowFormatInterceptor {

    /**
     * Bound to the main looper, so clearCache runs on the main thread whichever thread calls
     * intercept.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final WebContainerBridge mWebContainerController;
    private final QuizplattformStorage mQuizplattformStorage;

    public WebViewCacheHandler(WebContainerBridge controller, QuizplattformStorage storage) {
        mWebContainerController = controller;
        mQuizplattformStorage = storage;
    }

    @Override
    public ShowFormatResponseModel intercept(ShowFormatResponseModel showFormat) {
        // In case the app or assets version changed, the web view cache is
        // completely removed at this stage.
        int savedAppVersion = mQuizplattformStorage.getGameShowAppVersion(showFormat.getId());
        int savedAssetsVersion = mQuizplattformStorage.getGameShowAssetsVersion(showFormat.getId());
        // A stored value of 0 or less never counts as a change. For example, saved 3 against
        // response 4 sets the flag, but saved 0 against 4 does not.
        boolean isNewAppVersion = savedAppVersion > 0 && savedAppVersion != showFormat.getAppVersion();
        boolean isNewAssetsVersion = savedAssetsVersion > 0 && savedAssetsVersion != showFormat.getAssetsVersion();

        if (isNewAppVersion) {
            Timber.d("App version has changed");
        }

        if (isNewAssetsVersion) {
            Timber.d("Assets version has changed");
        }

        if (isNewAppVersion || isNewAssetsVersion) {
            Timber.d("Clearing web view cache");
            // Posted rather than called directly, so intercept returns before the cache is
            // cleared.
            mHandler.post(mWebContainerController::clearCache);
        }
        return showFormat;
    }

}
