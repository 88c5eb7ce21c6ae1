/*
 * Runs one content refresh for a URL through the repository client and reports a single pass or
 * fail to its listener. The constructor subscribes to the client's first ready event, its first
 * error event and the game show list load, and registers an observer for asset updater events.
 * Success needs the ready event plus either an updater-inactive event or no update in flight. An
 * error event, a download error event or an error on any of the three streams fails the job. fail,
 * a passing success check and cancel each dispose all subscriptions and remove the observer.
 */
package de.renvivex.quizplattform.services.updater;

import android.util.Log;

import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.managers.GameShowAssetsUpdater;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadErrorEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsUpdaterEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsUpdaterInactiveEvent;

import io.reactivex.disposables.CompositeDisposable;

public class BackgroundContentUpdateJob {
    private final CompositeDisposable mDisposableBag = new CompositeDisposable();
    private final GameShowRepositoryClient mGameShowRepositoryClient;
    private final BackgroundContentUpdateJobListener mListener;
    private final String mUrl;
    /**
     * Set by an updater-inactive event; success checks it together with mContentCompleted.
     */
    private boolean mBundlesCompleted = false;
    private boolean mContentCompleted = false;
    /**
     * Kept in a field so that dispose can remove exactly this instance.
     */
    private final GameShowAssetsUpdater.EventsObserver mEventsObserver = event -> onAssetsUpdaterEvent(event);

    public BackgroundContentUpdateJob(final GameShowRepositoryClient client, final String url,
                                      final BackgroundContentUpdateJobListener listener) {
        mGameShowRepositoryClient = client;
        mUrl = url;

        // A NullPointerException here is only logged, and the subscriptions below are still set
        // up.
        try {
            mGameShowRepositoryClient.addEventsObserver(mEventsObserver);
        } catch (NullPointerException e) {
            Log.e("BackgroundContentUpdtJb", e.getMessage(), e);
        }

        // Assigned before subscribing, because a subscription may call success or fail straight
        // away, and both use the listener.
        mListener = listener;

        // Wait for first ready event
        mDisposableBag.add(mGameShowRepositoryClient.getReadyEvents().take(1L)
                .subscribe(ready -> onContentDownloaded(ready),
                        throwable -> onReadyEventsError(throwable)));
        // Wait for first ErrorEvent
        mDisposableBag.add(mGameShowRepositoryClient.getErrorEvents().take(1L)
                .subscribe(error -> onErrorEventReceived(error),
                        throwable -> onErrorEventsError(throwable)));
        // Load content
        mDisposableBag.add(mGameShowRepositoryClient.getGameShows(mUrl, false).subscribe(gameShowMetadataList -> {
            // The metadata is not used here
        }, throwable -> onGameShowsError(throwable)));
    }

    /**
     * A download error fails the job at once; an inactive updater marks bundles done and rechecks
     * success. Any other event type is only logged.
     */
    private void onAssetsUpdaterEvent(final GameShowAssetsUpdaterEvent event) {
        timber.log.Timber.d(event.toString());
        if (event instanceof GameShowAssetsDownloadErrorEvent) {
            fail();
        } else if (event instanceof GameShowAssetsUpdaterInactiveEvent) {
            mBundlesCompleted = true;
            success();
        }
    }

    /**
     * The Boolean value is ignored; receiving the first ready event is enough to mark content
     * done.
     */
    private void onContentDownloaded(final Boolean ready) {
        timber.log.Timber.d("Content download complete");
        mContentCompleted = true;
        success();
    }

    /**
     * Stops all three subscriptions and detaches the observer, so later events no longer reach
     * this job.
     */
    private void dispose() {
        mDisposableBag.dispose();
        mGameShowRepositoryClient.removeEventsObserver(mEventsObserver);
    }

    private void onReadyEventsError(final Throwable throwable) {
        timber.log.Timber.e(throwable);
        fail();
    }

    private void fail() {
        timber.log.Timber.d("Update job failed %s", mUrl);
        mListener.onFinished(false);
        dispose();
    }

    private void onErrorEventReceived(final GameShowRepositoryClient.Error error) {
        timber.log.Timber.e(error.getThrowable());
        fail();
    }

    private void onErrorEventsError(final Throwable throwable) {
        timber.log.Timber.e(throwable);
        fail();
    }

    private void onGameShowsError(final Throwable throwable) {
        timber.log.Timber.e(throwable);
        fail();
    }

    /**
     * Example: the ready event arrives while an update is in flight and no inactive event has
     * come, so nothing happens. A later inactive event sets mBundlesCompleted, and this check then
     * passes.
     */
    private void success() {
        if (mContentCompleted && (mBundlesCompleted || !mGameShowRepositoryClient.isUpdateInFlight())) {
            timber.log.Timber.d("Update job succeeded %s", mUrl);
            mListener.onFinished(true);
            dispose();
        }
    }

    /**
     * Tears the job down without calling the listener.
     */
    public void cancel() {
        dispose();
    }

    /**
     * Called with true on success and false on failure.
     */
    public interface BackgroundContentUpdateJobListener {
        void onFinished(boolean success);
    }
}
