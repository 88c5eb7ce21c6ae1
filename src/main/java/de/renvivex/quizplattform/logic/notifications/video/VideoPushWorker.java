/*
 * Fetches the media for a video push in the background and then posts its notification. schedule
 * stores the push fields as work input and enqueues one request per video id after a random delay.
 * doWork loads the thumbnail with Glide. On WiFi it then downloads the large video into the cache;
 * elsewhere it keeps the small video's remote URL. The result goes to VideoPushNotification, and
 * any failure while loading or showing makes WorkManager retry.
 */
package de.renvivex.quizplattform.logic.notifications.video;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;

import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.ConnectivityStatusProvider;
import de.renvivex.webcontainer.bridge.WebContainerBridge;

import timber.log.Timber;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Worker to show a push notification with an attached video file.
 */
public final class VideoPushWorker extends Worker {

    /**
     * The media host comes from the system property quizplattform.media, falling back to a
     * built-in default. Thumbnails and videos are all looked up under its pushcontent/videos/
     * path.
     */
    private static final String BASE_URL = System.getProperty("quizplattform.media", "https://media.example/") + "pushcontent/videos/";
    private static final String EXTRA_DEEPLINK = "deepLink";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_SURVEY_ID = "surveyId";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_VIDEO_ID = "videoId";
    /**
     * A single shared Companion instance holds the scheduling logic; the static schedule only
     * delegates to it.
     */
    public static final Companion Companion = new Companion();

    public VideoPushWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    private Bitmap loadImage(String videoId) throws InterruptedException, ExecutionException {
        // For video id abc this requests BASE_URL + "abc.jpg". submit(600, 400).get() blocks the
        // worker thread until Glide delivers a bitmap for that target size or throws.
        final String imageUrl = BASE_URL + videoId + ".jpg";
        Timber.d("Loading video thumbnail: %s", imageUrl);
        return Glide
                .with(getApplicationContext())
                .asBitmap()
                .load(imageUrl)
                .submit(600, 400)
                .get();
    }

    private String loadVideo(String videoId) throws IOException {
        WebContainerBridge.NetworkType networkType = ConnectivityStatusProvider.getCurrentNetworkType(getApplicationContext());
        // Off WiFi nothing is downloaded: the small "s.mp4" variant is returned as a remote URL
        // for streaming.
        if (networkType != WebContainerBridge.NetworkType.TYPE_WIFI) {
            String videoUrl = BASE_URL + videoId + "s.mp4";
            Timber.d("We are not on WIFI -> Returning video url: %s", videoUrl);
            return videoUrl;
        }

        final String videoUrl = BASE_URL + videoId + "l.mp4";
        Timber.d("Loading video: %s", videoUrl);
        OkHttpClient client = QuizplattformApplication.getApplication(getApplicationContext()).getOkHttpClient();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(videoUrl);
        Response response = client.newCall(requestBuilder.build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Can not download video: " + videoUrl + ", response code: " + response.code());
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("Can not download video: " + videoUrl + ", body is empty, response code: "
                    + response.code());
        }
        // The cache file is named after the hash of the full video URL, so a given video id always
        // maps to the same file. A later download overwrites it, since FileOutputStream truncates
        // an existing file.
        File cachedVideoFile = VideoPushFileUtils.getCachedVideoFile(getApplicationContext(), videoUrl);
        if (!cachedVideoFile.exists() && !cachedVideoFile.createNewFile()) {
            response.close();
            throw new IOException("Can not create cached video file: " + cachedVideoFile);
        }
        byte[] inputBuffer = new byte[4096];
        int nRead;
        try (FileOutputStream outputStream = new FileOutputStream(cachedVideoFile);
             InputStream inputStream = body.byteStream()) {
            while ((nRead = inputStream.read(inputBuffer)) != -1) {
                outputStream.write(inputBuffer, 0, nRead);
            }
        }
        // This absolute path, not the remote URL, becomes the videoUrl handed to the notification,
        // the player and the delete intent.
        return cachedVideoFile.getAbsolutePath();
    }

    @Override
    public Result doWork() {
        final Data inputData = getInputData();
        final String videoId = inputData.getString(EXTRA_VIDEO_ID);
        // Without a video id nothing can be fetched, so the work fails for good instead of
        // retrying.
        if (videoId == null) {
            return ListenableWorker.Result.failure();
        }
        try {
            final Bitmap image = loadImage(videoId);
            final String videoUrl = loadVideo(videoId);
            VideoPushNotification.showNotification(
                    getApplicationContext(),
                    image,
                    videoUrl,
                    inputData.getString(EXTRA_MESSAGE),
                    inputData.getString(EXTRA_TITLE),
                    inputData.getString(EXTRA_SURVEY_ID),
                    inputData.getString(EXTRA_DEEPLINK));
        } catch (Exception e) {
            Timber.e(e);
            // Any exception, whether a network error, a failed download or a Glide failure, asks
            // WorkManager to run the work again after the backoff set in schedule.
            return ListenableWorker.Result.retry();
        }
        return ListenableWorker.Result.success();
    }

    public static void schedule(Context context, int maxFetchDelay, String videoId, String message, String title,
            String formatId, String deepLink) {
        Companion.schedule(context, maxFetchDelay, videoId, message, title, formatId, deepLink);
    }

    public static final class Companion {

        private Companion() {
        }

        public void schedule(Context context, int maxFetchDelay, String videoId, String message, String title,
                String formatId, String deepLink) {
            // The format id is stored under the surveyId key; doWork reads it back and passes it
            // on as the notification's formatId.
            final Data data = new Data.Builder()
                    .put(EXTRA_DEEPLINK, deepLink)
                    .put(EXTRA_MESSAGE, message)
                    .put(EXTRA_SURVEY_ID, formatId)
                    .put(EXTRA_TITLE, title)
                    .put(EXTRA_VIDEO_ID, videoId)
                    .build();

            final Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            // Spread the fetches randomly over the allowed delay window
            long delay = maxFetchDelay == 0 ? 0 : (long)(Math.random() * maxFetchDelay);

            // maxFetchDelay is in seconds: with 600 and Math.random() returning 0.25, the delay is
            // 150 s, while zero runs as soon as a network is connected. Retries wait 30 s at
            // first, doubling on each further attempt.
            final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(VideoPushWorker.class)
                    .setInputData(data)
                    .setInitialDelay(delay, TimeUnit.SECONDS)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                    .setConstraints(constraints)
                    .build();
            // Unique work is keyed by video id with REPLACE, so a new push for the same video
            // cancels any pending request and starts over with the new input.
            WorkManager.getInstance(context).enqueueUniqueWork(videoId, ExistingWorkPolicy.REPLACE, workRequest);
        }
    }
}
