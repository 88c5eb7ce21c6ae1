package de.renvivex.quizplattform.services.updater;

import android.util.Log;

import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.managers.GameShowAssetsUpdater;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadErrorEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsUpdaterEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsUpdaterInactiveEvent;

import f.a.m.a;

public class BackgroundContentUpdateJob {
    private final a mDisposableBag = new a();
    private final GameShowRepositoryClient mGameShowRepositoryClient;
    private final BackgroundContentUpdateJobListener mListener;
    private final String mUrl;
    private boolean mBundlesCompleted = false;
    private boolean mContentCompleted = false;
    private final GameShowAssetsUpdater.EventsObserver mEventsObserver = event -> onAssetsUpdaterEvent(event);

    public BackgroundContentUpdateJob(final GameShowRepositoryClient client, final String url,
                                      final BackgroundContentUpdateJobListener listener) {
        mGameShowRepositoryClient = client;
        mUrl = url;

        try {
            mGameShowRepositoryClient.addEventsObserver(mEventsObserver);
        } catch (NullPointerException e) {
            Log.e("BackgroundContentUpdtJb", e.getMessage(), e);
        }

        mListener = listener;

        // Wait for first ready event
        mDisposableBag.d(mGameShowRepositoryClient.getReadyEvents().D(1L)
                .z(aBoolean -> onContentDownloaded(aBoolean),
                        throwable -> onReadyEventsError(throwable)));
        // Wait for first ErrorEvent
        mDisposableBag.d(mGameShowRepositoryClient.getErrorEvents().D(1L)
                .z(error -> onErrorEventReceived(error),
                        throwable -> onErrorEventsError(throwable)));
        // Load content
        mDisposableBag.d(mGameShowRepositoryClient.getGameShows(mUrl, false).H(gameShowMetadataList -> {
            // The metadata is not used here
        }, throwable -> onGameShowsError(throwable)));
    }

    private void onAssetsUpdaterEvent(final GameShowAssetsUpdaterEvent event) {
        e.a.a.a.a(event.toString());
        if (event instanceof GameShowAssetsDownloadErrorEvent) {
            fail();
        } else if (event instanceof GameShowAssetsUpdaterInactiveEvent) {
            mBundlesCompleted = true;
            success();
        }
    }

    private void onContentDownloaded(final Boolean aBoolean) {
        e.a.a.a.a("Content download complete");
        mContentCompleted = true;
        success();
    }

    private void dispose() {
        mDisposableBag.c();
        mGameShowRepositoryClient.removeEventsObserver(mEventsObserver);
    }

    private void onReadyEventsError(final Throwable throwable) {
        e.a.a.a.d(throwable);
        fail();
    }

    private void fail() {
        e.a.a.a.a("Update job failed %s", mUrl);
        mListener.onFinished(false);
        dispose();
    }

    private void onErrorEventReceived(final GameShowRepositoryClient.Error error) {
        e.a.a.a.d(error.getThrowable());
        fail();
    }

    private void onErrorEventsError(final Throwable throwable) {
        e.a.a.a.d(throwable);
        fail();
    }

    private void onGameShowsError(final Throwable throwable) {
        e.a.a.a.d(throwable);
        fail();
    }

    private void success() {
        if (mContentCompleted && (mBundlesCompleted || !mGameShowRepositoryClient.isUpdateInFlight())) {
            e.a.a.a.a("Update job succeeded %s", mUrl);
            mListener.onFinished(true);
            dispose();
        }
    }

    public void cancel() {
        dispose();
    }

    public interface BackgroundContentUpdateJobListener {
        void onFinished(boolean success);
    }
}
