package de.renvivex.quizplattform.logic.notifications.video;

import android.content.Context;

import timber.log.Timber;

import java.io.File;

/**
 * Helper functions for managing video push file cache.
 */
public class VideoPushFileUtils {

    /**
     * Delete local cached video push file, if it exists.
     *
     * @param videoUrl URL of the file to delete.
     */
    public static void deleteCachedVideoFile(String videoUrl) {
        // The argument is treated as a file path. For a downloaded video it is the cached file's
        // absolute path. For a remote URL no such file exists and nothing happens.
        final File cachedVideoFile = new File(videoUrl);
        if (cachedVideoFile.exists()) {
            // Just call delete(). There's no reason to do anything if we fail deletion.
            //noinspection ResultOfMethodCallIgnored
            cachedVideoFile.delete();
        }
    }

    public static File getCachedVideoFile(Context context, String videoUrl) {
        // The file name is the decimal hash of the URL, for example "-123456789", so the same URL
        // always maps to the same file.
        return new File(getVideoCache(context), String.valueOf(videoUrl.hashCode()));
    }

    public static File getVideoCache(Context context) {
        File videoCache = new File(context.getCacheDir(), "push_videos");
        // mkdirs returns false when the directory already exists, so isDirectory tells that case
        // apart from a real failure. On failure only a log is written, and the path is still
        // returned.
        if (!videoCache.mkdirs() && !videoCache.isDirectory()) {
            Timber.e("Can not create video cache directory");
        }
        return videoCache;
    }
}
