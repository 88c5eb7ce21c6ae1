/*
 * Downloads game-show app and assets bundles one at a time from a shared queue and reports their
 * progress to observers. checkAppUpdate and checkAssetsUpdate decide whether a version is new or
 * an interrupted update must be redone, drop superseded queued entries for the same id, and then
 * call the schedule methods. The schedule methods append an entry numbered by how many entries for
 * that id are already queued. startIfIdle takes the queue head, fetches its zip on an AsyncTask
 * and stores it through the storage layer, and onPostExecute removes the head and starts the next
 * entry. init must be called before any check or schedule call.
 */
package de.renvivex.quizplattform.logic;

import android.os.AsyncTask;

import de.renvivex.quizplattform.managers.GameShowAssetsUpdater;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadErrorEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadFinishedEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadProgressEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsDownloadStartedEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsUpdaterActiveEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsUpdaterEvent;
import de.renvivex.quizplattform.managers.events.GameShowAssetsUpdaterInactiveEvent;
import de.renvivex.quizplattform.models.ZipBundle;
import de.renvivex.quizplattform.network.ShowClusterApi;
import de.renvivex.quizplattform.storage.QuizplattformStorage;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AsyncGameShowAssetsUpdater implements GameShowAssetsUpdater {
    /**
     * Guarded by this, both in the synchronized add and remove methods and in the snapshot taken
     * by broadcastEvent.
     */
    private final List<EventsObserver> mObservers = new ArrayList<>();
    /**
     * While isIdle is false, the head is the entry being processed, and it is removed only in
     * onPostExecute.
     */
    private final List<UpdateMetaData> mUpdatesQueue = Collections.synchronizedList(new ArrayList<>());
    private ShowClusterApi mShowClusterApi;
    /**
     * False only while an AsyncTask for the queue head is running, and it is written only by
     * startIfIdle and onPostExecute.
     */
    private volatile boolean isIdle = true;
    private QuizplattformStorage mQuizplattformStorage;

    /**
     * Overall progress for an id counts earlier entries of its batch as whole units. For example,
     * with updateIndex 1, progress 0.5 and two entries queued for the id (next index 2), the event
     * reports (1 + 0.5) / 2 = 0.75. The one-element array keeps the last reported value across the
     * callbacks of one download.
     */
    private void updateProgress(final float[] downloadProgressArray, final String id, final GameShowAssetsDownloadProgressEvent downloadEvent, final int updateIndex, final float progress) {
        // report progress only after it advanced by at least 0.02 since the last report
        if (progress - downloadProgressArray[0] < 0.02f)
            return;

        downloadProgressArray[0] = progress;

        downloadEvent.setProgress((updateIndex + progress) * 1.0f / getNextBundleUpdateIndex(id));

        broadcastEvent(downloadEvent);
    }

    /**
     * Broadcast event to all events observers
     * @param updaterEvent object which describes an event
     */
    private void broadcastEvent(GameShowAssetsUpdaterEvent updaterEvent) {
        final EventsObserver observers[];

        // The snapshot is taken under the same lock as add and remove, and delivery happens
        // outside it, from the newest observer back to the oldest, so an observer may unregister
        // itself during onNextEvent.
        synchronized (this) {
            observers = mObservers.toArray(new EventsObserver[mObservers.size()]);
        }

        for (int i = observers.length - 1; i >= 0; i--) {
            observers[i].onNextEvent(updaterEvent);
        }
    }

    /**
     * Runs on the task's background thread. A storage failure becomes an error event and a false
     * result, so onPostExecute skips the completion callback. The cast holds because startIfIdle
     * routes only AppBundleUpdateMetaData entries here.
     */
    private boolean saveAppBundle(final String id, final QuizplattformStorage.ProgressCallback progressHandler, final UpdateMetaData updateMetaData, final ZipBundle zipBundle) {
        try {
            mQuizplattformStorage.saveGameShowAppBundle(id, zipBundle, progressHandler, ((AppBundleUpdateMetaData) updateMetaData).getAppVersion());

            return true;
        } catch (QuizplattformStorage.QuizplattformStorageException e) {
            Timber.e(e);
            broadcastEvent(new GameShowAssetsDownloadErrorEvent(id, e));

            return false;
        }
    }

    /**
     * Runs after the head has been removed, so index 0 means no entries remain for this id and the
     * finished event fires once per batch.
     */
    private void onAppUpdateDone(final String id) {
        if (getNextBundleUpdateIndex(id) == 0)
            broadcastEvent(new GameShowAssetsDownloadFinishedEvent(id));
    }

    private void executeBundleUpdate(final String url, final String id, final BundleUpdateProcessor bundleUpdateProcessor, final Runnable onUpdateComplete) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Any exception from the download or the processor becomes an error event, sent
                // from the background thread, and a false result.
                try {
                    final ZipBundle zipBundle = mShowClusterApi.getBundleZip(url);

                    return bundleUpdateProcessor.process(zipBundle);
                } catch (Exception e) {
                    Timber.e(e);
                    broadcastEvent(new GameShowAssetsDownloadErrorEvent(id, e));
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);

                // Marks the updater idle and drops the head before the completion callback runs,
                // so the callback sees the remaining queue and startIfIdle can claim the next
                // entry. The head is dropped even on failure, so a failed entry is not retried
                // here.
                isIdle = true;

                if (mUpdatesQueue.isEmpty() == false) {
                    mUpdatesQueue.remove(0);
                }

                if (isSuccess) {
                    onUpdateComplete.run();
                }

                startIfIdle();
            }
        }.execute();
    }

    private boolean saveAssetsBundle(final String id, final QuizplattformStorage.ProgressCallback progressHandler, final UpdateMetaData updateMetaData, final ZipBundle zipBundle) {
        try {
            mQuizplattformStorage.saveGameShowAssetsBundle(id, zipBundle, progressHandler, ((AssetsBundleUpdateMetaData) updateMetaData).getAssetsVersion());

            return true;
        } catch (QuizplattformStorage.QuizplattformStorageException e) {
            Timber.e(e);
            broadcastEvent(new GameShowAssetsDownloadErrorEvent(id, e));

            return false;
        }
    }

    /**
     * Scans from the tail, so the last queued entry for the id decides the result. For example,
     * entries for the id with indices 0 and 1 give 2, and no entries give 0. Callers treat 0 both
     * as the first index of a new batch and as a sign that nothing is pending for the id.
     */
    private int getNextBundleUpdateIndex(final String id) {
        final int pendingUpdatesCount = mUpdatesQueue.size();

        for (int i = pendingUpdatesCount - 1; i >= 0; i--) {
            final UpdateMetaData updateMetaData = mUpdatesQueue.get(i);
            if (updateMetaData.getId().equals(id)) {
                return updateMetaData.getIndex() + 1;
            }
        }

        return 0;
    }

    private void onAssetsUpdateDone(final String id) {
        if (getNextBundleUpdateIndex(id) == 0)
            broadcastEvent(new GameShowAssetsDownloadFinishedEvent(id));
    }

    /**
     * Runs at most one download at a time: when idle with a non-empty queue, it claims the head
     * and launches its task. Every call, even one that changes nothing, broadcasts the current
     * active or inactive state.
     */
    private void startIfIdle() {
        if (isIdle) {
            if (mUpdatesQueue.isEmpty() == false) {
                isIdle = false;

                final UpdateMetaData updateMetaData = mUpdatesQueue.get(0);
                final int updateIndex = updateMetaData.getIndex();
                final String id = updateMetaData.getId();
                // One event object is reused and changed for every progress report of this
                // download.
                final GameShowAssetsDownloadProgressEvent downloadEvent = new GameShowAssetsDownloadProgressEvent(id, 0.0f);

                final float[] downloadProgressArray = new float[]{0.0f};
                final QuizplattformStorage.ProgressCallback progressHandler = progress -> {
                    updateProgress(downloadProgressArray, id, downloadEvent, updateIndex, progress);
                };

                if (updateMetaData instanceof AppBundleUpdateMetaData) {
                    executeBundleUpdate(
                            updateMetaData.getBundleUrl(),
                            id,
                            zipBundle -> saveAppBundle(id, progressHandler, updateMetaData, zipBundle),
                            () -> onAppUpdateDone(id));

                } else if (updateMetaData instanceof AssetsBundleUpdateMetaData) {
                    executeBundleUpdate(
                            updateMetaData.getBundleUrl(),
                            id,
                            zipBundle -> saveAssetsBundle(id, progressHandler, updateMetaData, zipBundle),
                            () -> onAssetsUpdateDone(id));
                }
            }
        }

        // notify listeners about idle state
        if (isIdle) {
            broadcastEvent(new GameShowAssetsUpdaterInactiveEvent());
        } else {
            broadcastEvent(new GameShowAssetsUpdaterActiveEvent());
        }
    }

    @Override
    public synchronized void addEventsObserver(EventsObserver observer) {
        mObservers.add(observer);
    }

    @Override
    public boolean checkAppUpdate(final String bundleUrl, final String id, final int newAppVersion) {
        final int installedAppVersion = mQuizplattformStorage.getGameShowAppVersion(id);
        Timber.d("Requested app update check. bundleUrl: %s, id: %s, newAppVersion: %d, installedAppVersion: %d", bundleUrl, id, newAppVersion, installedAppVersion);

        // update might be interrupted
        // it means that even if requested and installed app versions are equal
        // the update should be done
        if (installedAppVersion == newAppVersion) {
            boolean pendingUpdateWasFound = false;

            final List<String> pendingUpdatesIds = mQuizplattformStorage.getPendingUpdateIds();
            for (String pendingUpdateId : pendingUpdatesIds) {
                if (pendingUpdateId.equals(id)) {
                    pendingUpdateWasFound = true;
                    Timber.d("Pending update found: %s", pendingUpdateId);
                    break;
                }
            }

            if (!pendingUpdateWasFound) {
                Timber.d("Pending updates were not found, installed and requested app versions are equal -> ignoring");

                return false;
            }
        }

        // put update request meta data to the queue, but first check for duplicates
        for (Iterator<UpdateMetaData> iterator = mUpdatesQueue.iterator(); iterator.hasNext(); ) {
            final UpdateMetaData updateMetaData = iterator.next();
            // Only app entries for the same id are compared. An entry with the same version means
            // the request is already queued, so the method only restarts the queue if idle and
            // returns false.
            if (updateMetaData instanceof AppBundleUpdateMetaData && updateMetaData.getId().equals(id)) {
                Timber.d("Update is already in queue, app versions are equal -> ignoring");

                if (((AppBundleUpdateMetaData) updateMetaData).getAppVersion() == newAppVersion) {
                    startIfIdle();

                    return false;
                }

                // The head is in flight; its task dequeues it when it finishes.
                if (!isIdle && updateMetaData == mUpdatesQueue.get(0)) {
                    continue;
                }

                Timber.d("Update is already in queue, app versions are not equal -> removing update %s", updateMetaData);

                // A waiting entry with a different version is superseded and removed before the
                // new entry is appended.
                iterator.remove();
            }
        }

        // For example, installed version 3 and requested version 4 with nothing queued adds one
        // entry and returns true.
        scheduleAppUpdate(bundleUrl, id, newAppVersion);

        return true;
    }

    @Override
    public boolean checkAssetsUpdate(final String bundleUrl, final String id, final int newAssetsVersion) {
        final int installedAssetsVersion = mQuizplattformStorage.getGameShowAssetsVersion(id);
        Timber.d("Requested assets update check. bundleUrl: %s, id: %s, newAssetsVersion: %d, installedAssetsVersion: %d", bundleUrl, id, newAssetsVersion, installedAssetsVersion);

        // update might be interrupted
        // it means that even if requested and installed assets versions are equal
        // the update should be done
        if (installedAssetsVersion == newAssetsVersion) {
            boolean pendingUpdateWasFound = false;

            final List<String> pendingUpdatesIds = mQuizplattformStorage.getPendingUpdateIds();
            for (String pendingUpdateId : pendingUpdatesIds) {
                if (pendingUpdateId.equals(id)) {
                    pendingUpdateWasFound = true;
                    Timber.d("Pending update found: %s", pendingUpdateId);
                    break;
                }
            }

            if (!pendingUpdateWasFound) {
                Timber.d("Pending updates were not found, installed and requested assets versions are equal -> ignoring");

                return false;
            }
        }

        // put update request meta data to the queue, but first check for duplicates
        for (Iterator<UpdateMetaData> iterator = mUpdatesQueue.iterator(); iterator.hasNext(); ) {
            final UpdateMetaData updateMetaData = iterator.next();
            // Mirrors checkAppUpdate, but compares only assets entries and their assets versions.
            if (updateMetaData instanceof AssetsBundleUpdateMetaData && updateMetaData.getId().equals(id)) {
                if (((AssetsBundleUpdateMetaData) updateMetaData).getAssetsVersion() == newAssetsVersion) {
                    Timber.d("Update is already in queue, assets versions are equal -> ignoring");

                    startIfIdle();

                    return false;
                }

                // Skips the in-flight head, which its task removes when done. Removing it here
                // would make onPostExecute remove the next entry instead.
                if (!isIdle && updateMetaData == mUpdatesQueue.get(0)) {
                    continue;
                }

                Timber.d("Update is already in queue, assets versions are not equal -> removing update %s", updateMetaData);

                iterator.remove();
            }
        }

        scheduleAssetsUpdate(bundleUrl, id, newAssetsVersion);

        return true;
    }

    @Override
    public void init(ShowClusterApi api, QuizplattformStorage storage) {
        mShowClusterApi = api;
        mQuizplattformStorage = storage;
    }

    @Override
    public boolean isUpdateInFlight() {
        // True while any entry, running or waiting, remains in the queue.
        return !mUpdatesQueue.isEmpty();
    }

    @Override
    public synchronized void removeEventsObserver(EventsObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void scheduleAppUpdate(final String bundleUrl, final String id, final int newAppVersion) {
        // The index gives the entry's position within its id's batch, and only index 0 broadcasts
        // the started event. Unlike the check methods, no version or duplicate test is done here.
        final int nextBundleUpdateIndex = getNextBundleUpdateIndex(id);
        final UpdateMetaData updateMetaData = new AppBundleUpdateMetaData(bundleUrl, id, nextBundleUpdateIndex, newAppVersion);

        mUpdatesQueue.add(updateMetaData);

        Timber.d("Scheduled app update %s", updateMetaData);

        if (nextBundleUpdateIndex == 0)
            broadcastEvent(new GameShowAssetsDownloadStartedEvent(id));

        startIfIdle();
    }

    @Override
    public void scheduleAssetsUpdate(final String bundleUrl, final String id, final int newAssetsVersion) {
        // Same batch numbering and started-event rule as scheduleAppUpdate, for an assets entry.
        final int nextBundleUpdateIndex = getNextBundleUpdateIndex(id);
        final UpdateMetaData updateMetaData = new AssetsBundleUpdateMetaData(bundleUrl, id, nextBundleUpdateIndex, newAssetsVersion);

        mUpdatesQueue.add(updateMetaData);

        Timber.d("Scheduled assets update %s", updateMetaData);

        if (nextBundleUpdateIndex == 0)
            broadcastEvent(new GameShowAssetsDownloadStartedEvent(id));

        startIfIdle();
    }

    @Override
    public boolean isUpdateInFlight(String id) {
        // True while any entry for the id is queued, including the running head.
        return getNextBundleUpdateIndex(id) != 0;
    }

    private interface BundleUpdateProcessor {
        boolean process(ZipBundle zipBundle);
    }

    /**
     * A queue entry holds the download URL, the target id and the position within that id's batch.
     * The subclasses add the version to store and decide which storage call startIfIdle uses.
     */
    private static class UpdateMetaData {
        private final String bundleUrl;
        private final String mId;
        private final int mIndex;

        UpdateMetaData(final String bundleUrl, final String id, final int index) {
            this.bundleUrl = bundleUrl;
            mId = id;
            mIndex = index;
        }

        String getBundleUrl() {
            return bundleUrl;
        }

        public String getId() {
            return mId;
        }

        public int getIndex() {
            return mIndex;
        }
    }

    private static class AppBundleUpdateMetaData extends UpdateMetaData {
        private final int appVersion;

        AppBundleUpdateMetaData(final String bundleUrl, final String id, final int index, final int appVersion) {
            super(bundleUrl, id, index);
            this.appVersion = appVersion;
        }

        int getAppVersion() {
            return appVersion;
        }

        @Override
        public String toString() {
            return "AppBundleUpdateMetaData{" +
                    "bundleUrl='" + getBundleUrl() + '\'' +
                    ", mId='" + getId() + '\'' +
                    ", mIndex=" + getIndex() +
                    ", appVersion=" + appVersion +
                    '}';
        }
    }

    private static class AssetsBundleUpdateMetaData extends UpdateMetaData {
        private final int assetsVersion;

        AssetsBundleUpdateMetaData(final String bundleUrl, final String id, final int index, final int assetsVersion) {
            super(bundleUrl, id, index);
            this.assetsVersion = assetsVersion;
        }

        int getAssetsVersion() {
            return assetsVersion;
        }

        @Override
        public String toString() {
            return "AssetsBundleUpdateMetaData{" +
                    "bundleUrl='" + getBundleUrl() + '\'' +
                    ", mId='" + getId() + '\'' +
                    ", mIndex=" + getIndex() +
                    ", assetsVersion=" + assetsVersion +
                    '}';
        }
    }
}
