package de.renvivex.quizplattform.storage;

import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.models.ZipBundle;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Stores the installed game shows: their bundle files below a root folder, and their metadata and
 * versions.
 */
public interface QuizplattformStorage {

    GameShowIntegrityChecker.IntegrityCheckResult checkIntegrity(String gameShowId, boolean verbose);

    /**
     * Same as {@link #checkIntegrity(String, boolean)}, but runs in the background and delivers
     * the result to the callback.
     */
    void checkIntegrity(String gameShowId, boolean verbose,
                        GameShowIntegrityChecker.IntegrityCheckResultCallback callback);

    void deleteGameShow(String gameShowId);

    void deleteStringSet(String key);

    GameShowMetadata findGameShowById(String gameShowId);

    boolean flushAllPendingUpdates();

    int getGameShowAppVersion(String gameShowId);

    int getGameShowAppVersionFromDisk(String gameShowId);

    int getGameShowAssetsVersion(String gameShowId);

    int getGameShowAssetsVersionFromDisk(String gameShowId);

    File getGameShowRootDirectory(String gameShowId);

    Set<String> getInstalledGameShowIds();

    List<String> getPendingUpdateIds();

    File getRootFolder();

    Set<String> getStringSet(String key);

    void saveGameShow(GameShowMetadata metadata);

    void saveGameShowAppBundle(String gameShowId, ZipBundle bundle, ProgressCallback callback,
                               int appVersion) throws QuizplattformStorageException;

    void saveGameShowAssetsBundle(String gameShowId, ZipBundle bundle, ProgressCallback callback,
                                  int assetsVersion) throws QuizplattformStorageException;

    void saveStringSet(String key, Set<String> set);

    void setGameShowAppVersion(String gameShowId, int version);

    void setGameShowAssetsVersion(String gameShowId, int version);

    /**
     * Receives the progress while a bundle is unpacked.
     */
    interface ProgressCallback {
        void onProgressChange(float progress);
    }

    /**
     * Thrown when a bundle could not be stored.
     */
    class QuizplattformStorageException extends Exception {

        public QuizplattformStorageException(Throwable cause) {
            super(cause);
        }
    }
}
