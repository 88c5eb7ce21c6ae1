package de.renvivex.quizplattform.services.updater;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.WorkerParameters;

import de.renvivex.quizplattform.app.QuizplattformApplication;

public final class BackgroundContentUpdateWorker extends ListenableWorker {
    private static final String EXTRA_URL = "url";

    public BackgroundContentUpdateWorker(final Context appContext, final WorkerParameters workerParameters) {
        super(appContext, workerParameters);
    }

    @Override
    public d.b.b.a.a.a<Result> startWork() {
        final String url = getInputData().i(EXTRA_URL);
        return c.b.a.b_2.a(completer -> {
            final QuizplattformApplication app = QuizplattformApplication.getApplication(getApplicationContext());

            return new BackgroundContentUpdateJob(app.getGameShowRepositoryClient(), url, (boolean success) -> {
                completer.b(success ?
                        Result.c() :
                        Result.a());
            });
        });
    }

    public static final Companion Companion = new Companion();

    public static final void scheduleUpdate(Context context, String infoUrl) {
        Companion.scheduleUpdate(context, infoUrl);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void scheduleUpdate(Context context, String infoUrl) {
            final Data data = new Data.Builder().b(EXTRA_URL, infoUrl).a();

            Constraints constraints = new Constraints.Builder().b(NetworkType.UNMETERED).a();
            final WorkRequest workRequest = new OneTimeWorkRequest.Builder(BackgroundContentUpdateWorker.class)
                    .h(data)
                    .f(constraints)
                    .b();

            final String uniqueWorkName = "BackgroundContentUpdate";
            WorkManager.e(context).c(uniqueWorkName, ExistingWorkPolicy.KEEP, (OneTimeWorkRequest) workRequest);
        }
    }
}
