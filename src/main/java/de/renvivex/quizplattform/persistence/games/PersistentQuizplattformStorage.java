/*
 * Keeps game-show metadata and version numbers in SharedPreferences under keys of the form
 * "<field>:<showId>", and records installed shows in one string set. Each show's files live in a
 * folder named after its id under the root folder. Unpacking bundles, pending updates and reading
 * versions from disk go to a BundleStorageHelper. Integrity checks go to a
 * GameShowIntegrityChecker, either on the calling thread or through an AsyncTask that reports to a
 * callback. All preference writes use apply(), so in-memory values change at once and the disk
 * write happens in the background.
 */
package de.renvivex.quizplattform.persistence.games;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.renvivex.quizplattform.models.GameShowMetadata;
import de.renvivex.quizplattform.models.ZipBundle;
import de.renvivex.quizplattform.storage.GameShowIntegrityChecker;
import de.renvivex.quizplattform.storage.QuizplattformStorage;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of the {@link QuizplattformStorage} using standard file and preference APIs to persist information
 */
public class PersistentQuizplattformStorage implements QuizplattformStorage {

    /**
     * Preference key for the set of installed show ids; saveGameShow, deleteGameShow and
     * findGameShowById all update or consult it.
     */
    private static final String KEY_SHOW_IDS = "showIds";

    /**
     * One Gson instance serves both the custom-settings round trip and the integrity checker.
     */
    private final Gson mGson = new GsonBuilder().create();
    /**
     * The anonymous TypeToken subclass keeps the generic type Map<String, Object>, which Gson
     * needs to deserialize the custom-settings JSON; a plain erased Map class would not carry it.
     */
    private final Type mCustomSettingsMapType = new TypeToken<Map<String, Object>>() {
    }.getType();

    /**
     * Package-private, so classes in this package that are handed this instance, such as the
     * helper, can reach the root folder and preferences directly.
     */
    final File mRootFolder;
    final SharedPreferences mSharedPreferences;
    private final BundleStorageHelper mBundleStorageHelper;
    private final GameShowIntegrityChecker mGameShowIntegrityChecker;

    /**
     * Creates a new persistent storage instance. Each instance will persist stuff using files and
     * shared preferences APIs.
     *
     * @param rootFolder               the folder where all files will be put in
     * @param defaultSharedPreferences the shared preferences to save metadata and references information to
     */
    public PersistentQuizplattformStorage(File rootFolder, SharedPreferences defaultSharedPreferences) {
        // Both fields are assigned before the helper and checker are built, because their
        // constructors receive this while this object is still under construction.
        mRootFolder = rootFolder;
        mSharedPreferences = defaultSharedPreferences;
        mBundleStorageHelper = new BundleStorageHelper(this);
        mGameShowIntegrityChecker = new GameShowIntegrityChecker(this, mGson);
    }

    /**
     * Copies the stored set before changing it, because Android forbids modifying the instance
     * returned by getStringSet; writing a new set also makes sure the change is persisted.
     * Removing an absent id just rewrites the same set.
     */
    private void deleteInstalledGameShowId(String showId) {
        Set<String> showIds = new HashSet<>(getInstalledGameShowIds());
        showIds.remove(showId);
        mSharedPreferences.edit().putStringSet(KEY_SHOW_IDS, showIds).apply();
    }

    /**
     * Delegates to the helper to render everything below the root folder as a string.
     */
    private String dumpAllFiles() {
        return mBundleStorageHelper.dumpFolderContent(mRootFolder);
    }

    /**
     * Same copy-then-write pattern as deleteInstalledGameShowId; adding an id that is already
     * present leaves the set unchanged.
     */
    private void saveInstalledGameShowId(String showId) {
        Set<String> showIds = new HashSet<>(getInstalledGameShowIds());
        showIds.add(showId);
        mSharedPreferences.edit().putStringSet(KEY_SHOW_IDS, showIds).apply();
    }

    @Override
    public GameShowIntegrityChecker.IntegrityCheckResult checkIntegrity(String gameShowId,
                                                                        boolean verbose) {
        // verbose selects the extended check; both paths run on the calling thread, unlike the
        // callback overload further down.
        if (verbose) {
            return mGameShowIntegrityChecker.checkIntegrityExtended(gameShowId);
        } else {
            return mGameShowIntegrityChecker.checkIntegrity(gameShowId);
        }
    }

    @Override
    public void deleteGameShow(String gameShowId) {
        // The folder goes first, then the app and assets version keys, then the id from the
        // installed set. Name, theme and the other metadata keys stay in preferences, but
        // findGameShowById returns null once the id has left the installed set.
        File folder = getGameShowRootDirectory(gameShowId);
        mBundleStorageHelper.deleteFolder(folder);
        mSharedPreferences.edit()
                .remove("app:" + gameShowId)
                .remove("assets:" + gameShowId)
                .apply();
        deleteInstalledGameShowId(gameShowId);
    }

    @Override
    public void deleteStringSet(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }

    @Override
    public GameShowMetadata findGameShowById(String gameShowId) {
        // Only ids in the installed set are read; an unknown id yields null rather than an object
        // full of defaults.
        if (!getInstalledGameShowIds().contains(gameShowId)) {
            return null;
        }

        // Each missing key falls back to a default: empty strings, index 0, expandedRatio 0.4,
        // reminder on, quality "hi", theme "mint", target versions 0, not hidden. The "flv: " key
        // has a space after the colon and must match saveGameShow exactly. Custom settings default
        // to "{}", which parses to an empty map; Gson returns numbers in it as Double, so a stored
        // 3 reads back as 3.0.
        return new GameShowMetadata.Builder(gameShowId)
                .name(mSharedPreferences.getString("name:" + gameShowId, ""))
                .message(mSharedPreferences.getString("message:" + gameShowId, ""))
                .backgroundImageUrl(mSharedPreferences.getString("background:" + gameShowId, ""))
                .externalAppId(mSharedPreferences.getString("externalAppId:" + gameShowId, ""))
                .index(mSharedPreferences.getInt("index:" + gameShowId, 0))
                .friendlistVersion(mSharedPreferences.getString("flv: " + gameShowId, ""))
                .cdnUrl(mSharedPreferences.getString("cdn:" + gameShowId, ""))
                .cdnId(mSharedPreferences.getString("cdnId:" + gameShowId, ""))
                .clusterUrl(mSharedPreferences.getString("cluster:" + gameShowId, ""))
                .expandedRatio(mSharedPreferences.getFloat("expandedRatio:" + gameShowId, 0.4f))
                .reminderEnabled(mSharedPreferences.getBoolean("reminder:" + gameShowId, true))
                .customSettings((Map<String, Object>) mGson.fromJson(
                        mSharedPreferences.getString("customSettings:" + gameShowId, "{}"),
                        mCustomSettingsMapType))
                .quality(mSharedPreferences.getString("quality:" + gameShowId, "hi"))
                .themeId(mSharedPreferences.getString("themeId:" + gameShowId, "mint"))
                .targetAppVersion(mSharedPreferences.getInt("targetAppVersion:" + gameShowId, 0))
                .targetAssetsVersion(mSharedPreferences.getInt("targetAssetsVersion:" + gameShowId, 0))
                .hideInProfile(mSharedPreferences.getBoolean("hideInProfile:" + gameShowId, false))
                .ssv(mSharedPreferences.getString("ssv:" + gameShowId, ""))
                .build();
    }

    @Override
    public boolean flushAllPendingUpdates() {
        return mBundleStorageHelper.flushAllPendingUpdates();
    }

    @Override
    public int getGameShowAppVersion(String gameShowId) {
        // The version recorded in preferences, 0 if never set or after deleteGameShow;
        // getGameShowAppVersionFromDisk asks the helper for the version found on disk instead.
        return mSharedPreferences.getInt("app:" + gameShowId, 0);
    }

    @Override
    public int getGameShowAppVersionFromDisk(String gameShowId) {
       return mBundleStorageHelper.getGameShowAppVersionFromDisk(gameShowId);
    }

    @Override
    public int getGameShowAssetsVersion(String gameShowId) {
        // Assets counterpart of getGameShowAppVersion, also defaulting to 0.
        return mSharedPreferences.getInt("assets:" + gameShowId, 0);
    }

    @Override
    public int getGameShowAssetsVersionFromDisk(String gameShowId) {
        return mBundleStorageHelper.getGameShowAssetsVersionFromDisk(gameShowId);
    }

    @Override
    public File getGameShowRootDirectory(String gameShowId) {
        // Only builds the path, e.g. root "/data/shows" and id "abc" give "/data/shows/abc";
        // nothing is created on disk.
        return new File(mRootFolder, gameShowId);
    }

    @Override
    public Set<String> getInstalledGameShowIds() {
        // Returns the set held by SharedPreferences, not a copy, so callers must not modify it;
        // getStringSet returns a copy instead.
        return mSharedPreferences.getStringSet(KEY_SHOW_IDS, new HashSet<String>());
    }

    @Override
    public List<String> getPendingUpdateIds() {
       return mBundleStorageHelper.getPendingUpdateIds();
    }

    @Override
    public File getRootFolder() {
        return mRootFolder;
    }

    @Override
    public Set<String> getStringSet(String key) {
        // Copies the stored set so callers may change the result freely; a missing key gives an
        // empty set.
        return new HashSet<>(mSharedPreferences.getStringSet(key, new HashSet<String>()));
    }

    @Override
    public void saveGameShow(GameShowMetadata metadata) {
        // The id is registered with its own apply() before the metadata editor below, so the
        // installed set and the fields are written in two separate edits.
        saveInstalledGameShowId(metadata.getId());
        // The keys mirror those read in findGameShowById; custom settings are stored as JSON
        // produced by Gson.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("name:" + metadata.getId(), metadata.getName());
        editor.putString("message:" + metadata.getId(), metadata.getMessage());
        editor.putString("background:" + metadata.getId(), metadata.getBackgroundImageUrl());
        editor.putString("externalAppId:" + metadata.getId(), metadata.getExternalAppId());
        editor.putInt("index:" + metadata.getId(), metadata.getIndex());
        editor.putString("flv: " + metadata.getId(), metadata.getFriendlistVersion());
        editor.putString("cdn:" + metadata.getId(), metadata.getCdnUrl());
        editor.putString("cdnId:" + metadata.getId(), metadata.getCdnId());
        editor.putString("cluster:" + metadata.getId(), metadata.getClusterUrl());
        editor.putFloat("expandedRatio:" + metadata.getId(), metadata.getExpandedRatio());
        editor.putBoolean("reminder:" + metadata.getId(), metadata.isReminderEnabled());
        editor.putString("customSettings:" + metadata.getId(), mGson.toJson(metadata.getCustomSettings()));
        editor.putString("quality:" + metadata.getId(), metadata.getQuality());
        editor.putString("themeId:" + metadata.getId(), metadata.getThemeId());
        editor.putInt("targetAppVersion:" + metadata.getId(), metadata.getTargetAppVersion());
        editor.putInt("targetAssetsVersion:" + metadata.getId(), metadata.getTargetAssetsVersion());
        editor.putBoolean("hideInProfile:" + metadata.getId(), metadata.getHideInProfile());
        editor.putString("ssv:" + metadata.getId(), metadata.getSSV());
        editor.apply();
    }

    @Override
    public void saveGameShowAppBundle(String gameShowId, ZipBundle bundle,
                                      ProgressCallback callback, int appVersion)
            throws QuizplattformStorageException {
        try {
            // Only IOException is wrapped in QuizplattformStorageException; other exceptions from
            // the helper pass through unchanged.
            mBundleStorageHelper.saveGameShowAppBundle(gameShowId, bundle, callback, appVersion);
        } catch (IOException e) {
            throw new QuizplattformStorageException(e);
        }
    }

    @Override
    public void saveGameShowAssetsBundle(String gameShowId, ZipBundle bundle,
                                         ProgressCallback callback, int assetsVersion)
            throws QuizplattformStorageException {
        try {
            mBundleStorageHelper.saveGameShowAssetsBundle(gameShowId, bundle, callback, assetsVersion);
        } catch (IOException e) {
            throw new QuizplattformStorageException(e);
        }
    }

    @Override
    public void saveStringSet(String key, Set<String> set) {
        mSharedPreferences.edit().putStringSet(key, set).apply();
    }

    @Override
    public void setGameShowAppVersion(String gameShowId, int version) {
        // Only the preference value changes and files on disk are untouched, so this can differ
        // from getGameShowAppVersionFromDisk.
        mSharedPreferences.edit().putInt("app:" + gameShowId, version).apply();
    }

    @Override
    public void setGameShowAssetsVersion(String gameShowId, int version) {
        mSharedPreferences.edit().putInt("assets:" + gameShowId, version).apply();
    }

    /**
     * Executes the integrity check asynchronously in an {@link AsyncTask}.
     *
     * @see QuizplattformStorage#checkIntegrity(String, boolean)
     */
    @Override
    public void checkIntegrity(String gameShowId, boolean verbose, GameShowIntegrityChecker.IntegrityCheckResultCallback callback) {
        // THREAD_POOL_EXECUTOR lets the check run in parallel with other AsyncTasks instead of
        // queueing on the default serial executor.
        new AsyncIntegrityCheckTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new AsyncIntegrityCheckTaskParams(gameShowId, verbose, mGameShowIntegrityChecker));
    }

    /**
     * Static, so it holds no implicit reference to the storage; it carries the checker explicitly
     * along with the show id and whether to run the extended check.
     */
    private static class AsyncIntegrityCheckTaskParams {

        private final String mGameShowId;
        private final boolean mExtended;
        private final GameShowIntegrityChecker mGameShowIntegrityChecker;

        public AsyncIntegrityCheckTaskParams(String mGameShowId, boolean mExtended, GameShowIntegrityChecker mGameShowIntegrityChecker) {
            this.mGameShowId = mGameShowId;
            this.mExtended = mExtended;
            this.mGameShowIntegrityChecker = mGameShowIntegrityChecker;
        }
    }

    /**
     * Static for the same reason; the callback is its only state.
     */
    private static class AsyncIntegrityCheckTask
            extends AsyncTask<AsyncIntegrityCheckTaskParams, Void, GameShowIntegrityChecker.IntegrityCheckResult> {

        private final GameShowIntegrityChecker.IntegrityCheckResultCallback mCallback;

        public AsyncIntegrityCheckTask(GameShowIntegrityChecker.IntegrityCheckResultCallback callback) {
            mCallback = callback;
        }

        @Override
        protected GameShowIntegrityChecker.IntegrityCheckResult doInBackground(AsyncIntegrityCheckTaskParams... params) {
            // Only the first parameter is used, and checkIntegrity always passes exactly one.
            AsyncIntegrityCheckTaskParams param = params[0];
            if (param.mExtended) {
                return param.mGameShowIntegrityChecker.checkIntegrityExtended(param.mGameShowId);
            } else {
                return param.mGameShowIntegrityChecker.checkIntegrity(param.mGameShowId);
            }
        }

        @Override
        protected void onPostExecute(GameShowIntegrityChecker.IntegrityCheckResult result) {
            // Runs on the main thread after doInBackground and hands over whatever result the
            // checker returned.
            mCallback.onIntegrityCheckResult(result);
        }
    }
}
