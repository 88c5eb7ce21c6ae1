/*
 * Schedules and runs a background content update for one URL through WorkManager. scheduleUpdate
 * stores the URL as input data and enqueues a one-time request that needs an unmetered network.
 * The request uses a fixed unique name with the KEEP policy. startWork reads the URL back and
 * completes its future with success or failure once a BackgroundContentUpdateJob reports its
 * result.
 */
package de.renvivex.quizplattform.services.updater;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import de.renvivex.quizplattform.app.QuizplattformApplication;

public final class BackgroundContentUpdateWorker extends ListenableWorker {
    private static final String EXTRA_URL = "url";

    public BackgroundContentUpdateWorker(final Context appContext, final WorkerParameters workerParameters) {
        super(appContext, workerParameters);
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<Result> startWork() {
        final String url = getInputData().getString(EXTRA_URL);
        return androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(completer -> {
            final QuizplattformApplication app = QuizplattformApplication.getApplication(getApplicationContext());

            return new BackgroundContentUpdateJob(app.getGameShowRepositoryClient(), url, (boolean success) -> {
                completer.set(success ?
                        Result.success() :
                        Result.failure());
            });
        });
    }

    /**
     * Static holder whose scheduleUpdate method the static scheduleUpdate below forwards to.
     */
    public static final Companion Companion = new Companion();

    public static final void scheduleUpdate(Context context, String infoUrl) {
        Companion.scheduleUpdate(context, infoUrl);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void scheduleUpdate(Context context, String infoUrl) {
            final Data data = new Data.Builder().putString(EXTRA_URL, infoUrl).build();

            // UNMETERED keeps the work from running until an unmetered connection, such as Wi-Fi,
            // is available.
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build();
            final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(BackgroundContentUpdateWorker.class)
                    .setInputData(data)
                    .setConstraints(constraints)
                    .build();

            final String uniqueWorkName = "BackgroundContentUpdate";
            // With KEEP, if work under this name is already enqueued or running, the new request
            // and its URL are dropped.
            WorkManager.getInstance(context).enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.KEEP, workRequest);
        }
    }
}
