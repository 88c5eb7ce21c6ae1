package de.renvivex.quizplattform.logic;

import android.view.View;

import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadFinishedEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsUpdaterEvent;
import de.renvivex.webcontainer.WebContainerComponent;

import timber.log.Timber;

import java.util.List;

/**
 * This class is responsible for detecting new game show bundles, so they can be loaded in the web
 * view as soon as possible. It asks for the pending updates flush permission. Flushing is denied
 * while an affected game show is active, unless the app has been inactive for longer than a fixed
 * time, in which case the web view is restarted after flushing.
 */

//=============================================================================
public class PendingBundlesWatcher {

    // == Constants ============================================================

    private static final int INACTIVE_TIME_SECONDS = 3 * 60 * 60;

    /**
     * DENIED can be overridden only by a forced flush; ALLOWED_WITH_RESTART also restarts an
     * attached web view.
     */
    private enum FlushPermissionCheckResult {
        ALLOWED, ALLOWED_WITH_RESTART, DENIED;
    }

    // == Member ===============================================================

    private final GameShowRepositoryClient mGameShowRepositoryClient;
    private final WebContainerComponent mWebContainerComponent;
    private final ApplicationRunStateProvider mRunningStateProvider;

    //-------------------------------------------------------------------------
    //region CONSTRUCTORS
    //-------------------------------------------------------------------------

    public PendingBundlesWatcher(
            GameShowRepositoryClient gameShowRepositoryClient,
            WebContainerComponent webContainerComponent,
            ApplicationRunStateProvider runningStateProvider) {
        mGameShowRepositoryClient = gameShowRepositoryClient;
        mWebContainerComponent = webContainerComponent;
        mRunningStateProvider = runningStateProvider;
        // Any change in application run state triggers another flush attempt, which picks up the
        // inactivity time.
        mRunningStateProvider.addStateChangeListener(this::tryFlushPendingUpdates);
        init();
    }

    //endregion

    //-------------------------------------------------------------------------
    //region CREATOR
    //-------------------------------------------------------------------------

    private void init() {
        // Only download-finished events trigger a flush; other updater events are ignored.
        mGameShowRepositoryClient.addEventsObserver(event -> onAssetsUpdaterEvent(event));

        mWebContainerComponent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            private void flushPendingUpdates() {
                tryFlushPendingUpdates();
            }

            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Timber.d("PendingBundlesWatcher detects that user has left the web view");
                // Deferred with post so the check runs after this detach callback has returned,
                // not inside it.
                v.post(this::flushPendingUpdates);
            }
        });

        // Finishing the web container flushes regardless of the permission check.
        mWebContainerComponent.getWebContainerController().setOnFinishCallback(this::forceFlushPendingUpdates);

        // Covers updates that were already pending before this watcher was created.
        tryFlushPendingUpdates();
    }

    //endregion

    //-------------------------------------------------------------------------
    //region CALLBACKS
    //-------------------------------------------------------------------------

    private void onAssetsUpdaterEvent(GameShowAssetsUpdaterEvent event) {
        if (event instanceof GameShowAssetsDownloadFinishedEvent) {
            Timber.d("PendingBundlesWatcher caught a new bundle update (%s)", event);
            tryFlushPendingUpdates();
        }
    }

    //endregion

    //-------------------------------------------------------------------------
    //region PRIVATE METHODS
    //-------------------------------------------------------------------------

    private void forceFlushPendingUpdates() {
        tryFlushPendingUpdates(true);
    }

    //endregion

    //-------------------------------------------------------------------------
    //region PRIVATE METHODS
    //-------------------------------------------------------------------------

    private void tryFlushPendingUpdates() {
        tryFlushPendingUpdates(false);
    }

    private void tryFlushPendingUpdates(boolean skipCheck) {
        List<String> pendingUpdates = mGameShowRepositoryClient.getQuizplattformStorage().getPendingUpdateIds();
        // With nothing pending, no permission check or logging of web view state happens.
        if (pendingUpdates.isEmpty()) {
            Timber.d("No pending updates");
            return;
        }

        FlushPermissionCheckResult flushPermissionCheck = pendingUpdatesFlushAllowed(pendingUpdates);
        Timber.d("Flush permission check: %s, skipCheck: %s", flushPermissionCheck, skipCheck);

        // The check is still computed when skipCheck is set, because the restart decision below
        // depends on it.
        boolean shouldFlush = (flushPermissionCheck != FlushPermissionCheckResult.DENIED || skipCheck);

        // A denied check is overridden when skipCheck is set
        if (shouldFlush && mGameShowRepositoryClient.getQuizplattformStorage().flushAllPendingUpdates()) {
            // Runs only when flushAllPendingUpdates reports success; a failed flush leaves the
            // cache untouched.
            mWebContainerComponent.getWebContainerController().clearCache();

            // Restart the attached web view so that it loads the flushed bundle
            if (mWebContainerComponent.isAttachedToWindow() &&
                flushPermissionCheck == FlushPermissionCheckResult.ALLOWED_WITH_RESTART) {
                mWebContainerComponent.getWebContainerController().restart();
            }
        }
    }

    /**
     * Checks run in order: detached web view, unaffected format, then inactivity. The first match
     * wins, and only an affected active game show can be denied.
     */
    private FlushPermissionCheckResult pendingUpdatesFlushAllowed(List<String> pendingUpdates) {
        boolean isWebViewActive = mWebContainerComponent.isAttachedToWindow();
        int applicationInactiveTimeSeconds = mRunningStateProvider.getInactiveTimeSeconds();
        String currentFormat = mWebContainerComponent.getWebContainerController().getFormatId();

        Timber.d("Is web view active: %b", isWebViewActive);
        Timber.d("Current web view format id: %s", currentFormat);
        Timber.d("Is application visible: %b", mRunningStateProvider.isApplicationVisible());
        Timber.d("Application inactive time seconds: %d", applicationInactiveTimeSeconds);

        // If the web view is not active, then everything can be flushed
        if (!isWebViewActive) {
            Timber.d("Flushing is allowed, web view is not active");
            return FlushPermissionCheckResult.ALLOWED;
        }

        // If the bundle, which is currently played, is not affected, then there is no reason to not flush
        if (!pendingUpdates.contains(currentFormat)) {
            Timber.d("Flushing is allowed, does not affect active game show");
            return FlushPermissionCheckResult.ALLOWED;
        }

        // If inactive for more than some custom amount of time, restart forcefully to load everything
        if (applicationInactiveTimeSeconds > INACTIVE_TIME_SECONDS) {
            Timber.d("Flushing is allowed, the app is already %d seconds inactive", applicationInactiveTimeSeconds);
            return FlushPermissionCheckResult.ALLOWED_WITH_RESTART;
        }

        Timber.d("Flushing is *not* allowed");
        return FlushPermissionCheckResult.DENIED;
    }

    //endregion
}
