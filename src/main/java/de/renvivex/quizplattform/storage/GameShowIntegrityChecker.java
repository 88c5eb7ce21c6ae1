/*
 * Checks whether a downloaded game show is complete and at the expected versions. checkIntegrity
 * runs a fixed sequence of checks against storage records and the files under the show's root
 * folder, and returns the first failure as an IntegrityCheckResult. checkIntegrityExtended adds a
 * per-file MD5 comparison against the assets manifest.json, but only after those checks pass. The
 * MD5 digest is shared state, so both manifest methods are synchronized. If MD5 is unavailable,
 * the manifest check reports OK without hashing.
 */
package de.renvivex.quizplattform.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import de.renvivex.quizplattform.models.GameShowMetadata;

import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

public class GameShowIntegrityChecker {

    private final QuizplattformStorage mQuizplattformStorage;
    private final Gson mGson;
    /**
     * Stays null if MD5 is unavailable; otherwise reused for every file and reset before each one.
     */
    private MessageDigest mMessageDigest;

    public GameShowIntegrityChecker(final QuizplattformStorage quizplattformStorage, final Gson gson) {
        mQuizplattformStorage = quizplattformStorage;
        mGson = gson;
        try {
            mMessageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * This checks if the internal app version matches the one we expect. The internal version is either
     * given by a file "app/v&lt;version&gt;.txt" or contained in the version.json.
     * The txt file is checked first.
     */
    private boolean checkInternalVersion(final File gameShowAppDir, final int expectedInternalVersion) {
        // Fast path: a marker file such as v12.txt for expected version 12 proves the version
        // without reading any JSON.
        final File oldVersionFile = new File(gameShowAppDir, "v" + expectedInternalVersion + ".txt");
        if (oldVersionFile.exists()) {
            return true;
        }

        final File versionJsonFile = new File(gameShowAppDir, "version.json");
        try (Reader reader = new FileReader(versionJsonFile)) {
            // In an untyped Map, Gson turns JSON numbers into Double, which is why build is cast
            // to Double.
            Map beanMap = mGson.fromJson(reader, Map.class);
            if (beanMap != null) {
                final Double build = (Double) beanMap.get("build");
                if (build == null) {
                    return false;
                } else {
                    // intValue truncates, so build 12.0 matches 12, and so would 12.7.
                    return build.intValue() == expectedInternalVersion;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // A missing or unreadable version.json, malformed JSON or a non-numeric build value
            // all end here and yield false.
            Timber.e(e);
        }

        return false;
    }

    /**
     * Returns OK when there is no digest or no manifest file. A manifest that fails to parse,
     * lacks a file list or fails hashing gives ASSETS_MANIFEST_CHECK_FAILED.
     */
    private synchronized IntegrityCheckResult checkManifest(final String gameShowId) {
        if (mMessageDigest == null){
            Timber.d("MessageDigest is null, skipping manifest check");
            return IntegrityCheckResult.OK;
        }

        final File rootGameShowDir = mQuizplattformStorage.getGameShowRootDirectory(gameShowId);
        // The manifest and every path listed in it are relative to app/assets under the show's
        // root.
        final File assetsDir = new File(rootGameShowDir, "app/assets");
        final File manifestFile = new File(assetsDir, "manifest.json");

        // This check passes if there is no manifest file
        if (manifestFile.exists()) {
            try (Reader reader = new FileReader(manifestFile)) {
                final ManifestModel manifestModel = mGson.fromJson(reader, ManifestModel.class);
                // An empty manifest parses to null, one without a file list to null files.
                return manifestModel != null && manifestModel.mFiles != null && validateManifestFiles(assetsDir, manifestModel.mFiles) ? IntegrityCheckResult.OK : IntegrityCheckResult.ASSETS_MANIFEST_CHECK_FAILED;
            } catch (JsonParseException e) {
                Timber.e(e);
                return IntegrityCheckResult.ASSETS_MANIFEST_CHECK_FAILED;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return IntegrityCheckResult.OK;
        }
        return IntegrityCheckResult.OK;
    }

    private synchronized boolean validateManifestFiles(final File assetsDir, final List<ManifestFileEntry> files) {
        // A 4 KB read buffer shared by all files in this call.
        final byte[] buffer = new byte[4096];

        final long startMillis = System.currentTimeMillis();

        for (ManifestFileEntry manifestFileEntry : files) {
            // The manifest's own entry is skipped, whatever its letter case.
            if (manifestFileEntry.mPath.equalsIgnoreCase("manifest.json")) {
                continue;
            }

            // Any path containing splash, matched case-sensitively, is not verified.
            if (manifestFileEntry.mPath.contains("splash")) {
                continue;
            }

            // Backslashes in manifest paths become the platform separator, so img\a.png becomes
            // img/a.png on Android.
            final File file = new File(assetsDir, manifestFileEntry.mPath.replaceAll("\\\\", File.separator));

            Timber.d("Checking manifest file entry: %s", manifestFileEntry);

            // The first missing or mismatching file ends the loop with false.
            if (!file.exists()) {
                Timber.d("File not exists: %s", file.getAbsolutePath());
                return false;
            }

            //calculate md5 hash
            mMessageDigest.reset();
            try (InputStream inputStream = new FileInputStream(file)) {
                int read = 0;
                while ((read = inputStream.read(buffer)) > 0) {
                    mMessageDigest.update(buffer, 0, read);
                }

                //Convert the byte to hex format
                byte[] mdBytes = mMessageDigest.digest();
                // Signum 1 makes the digest a positive number. toString(16) drops leading zeros,
                // so the result is left-padded to 32 hex digits; abc would become 29 zeros
                // followed by abc.
                BigInteger bigInt = new BigInteger(1, mdBytes);
                String md5Hash = String.format("%32s", bigInt.toString(16)).replace(' ', '0');

                Timber.d("File %s, hash %s", file.getAbsolutePath(), md5Hash);

                //Validate the hash
                if (!md5Hash.equalsIgnoreCase(manifestFileEntry.mMd5)) {
                    Timber.d("File hash comparison failed");
                    return false;
                }

            } catch (IOException e) {
                Timber.e(e);
                return false;
            }
        }
        final long endMillis = System.currentTimeMillis();

        Timber.d("Manifest verification took %d ms", endMillis - startMillis);

        return true;
    }

    /**
     * The checks run in order, each assuming the earlier ones passed, and the first failing result
     * is returned.
     */
    public IntegrityCheckResult checkIntegrity(final String gameShowId) {

        final GameShowMetadata metadata = mQuizplattformStorage.findGameShowById(gameShowId);

        // The show must both appear in the installed ID list and have metadata.
        if (!mQuizplattformStorage.getInstalledGameShowIds().contains(gameShowId) || metadata == null) {
            return IntegrityCheckResult.GAME_NOT_INSTALLED;
        }

        final int appBundleVersion = mQuizplattformStorage.getGameShowAppVersion(gameShowId);
        // A stored version of 0 counts as no bundle installed; the assets version below is treated
        // the same way.
        if (appBundleVersion == 0) {
            return IntegrityCheckResult.APP_BUNDLE_NOT_INSTALLED;
        }

        final int assetsBundleVersion = mQuizplattformStorage.getGameShowAssetsVersion(gameShowId);
        if (assetsBundleVersion == 0) {
            return IntegrityCheckResult.ASSETS_BUNDLE_NOT_INSTALLED;
        }

        final File root = mQuizplattformStorage.getGameShowRootDirectory(gameShowId);
        if (!root.exists()) {
            return IntegrityCheckResult.ROOT_FOLDER_MISSING;
        }

        if (!new File(root, "app/index.html").exists()) {
            return IntegrityCheckResult.INDEX_HTML_MISSING;
        }

        if (!new File(root, "app/assets").exists()) {
            return IntegrityCheckResult.ASSETS_FOLDER_MISSING;
        }

        // The app folder itself must declare the stored app bundle version.
        if (!checkInternalVersion(new File(root, "app"), appBundleVersion)) {
            return IntegrityCheckResult.APP_VERSION_INCORRECT;
        }

        // If game show metadata specifies a target version, also check for this
        if (metadata.getTargetAppVersion() > 0 && appBundleVersion != metadata.getTargetAppVersion()) {
            return IntegrityCheckResult.APP_VERSION_INCORRECT;
        }
        if (metadata.getTargetAssetsVersion() > 0 && assetsBundleVersion != metadata.getTargetAssetsVersion()) {
            return IntegrityCheckResult.ASSETS_VERSION_INCORRECT;
        }

        /*
            the assets manifest is validated in checkIntegrityExtended, not here
         */

        return IntegrityCheckResult.OK;
    }

    /**
     * Manifest hashing reads every listed file, so it runs only when the basic checks return OK;
     * otherwise their result is passed through unchanged.
     */
    public IntegrityCheckResult checkIntegrityExtended(final String gameShowId) {
        final IntegrityCheckResult integrityCheckResult = checkIntegrity(gameShowId);
        return IntegrityCheckResult.OK == integrityCheckResult ? checkManifest(gameShowId) : integrityCheckResult;
    }

    public interface IntegrityCheckResultCallback {
        void onIntegrityCheckResult(IntegrityCheckResult integrityCheckResult);
    }

    public enum IntegrityCheckResult {
        /**
         * The check was successful.
         */
        OK,
        /**
         * The game show is not installed or has no metadata.
         */
        GAME_NOT_INSTALLED,
        /**
         * No app bundle version is stored.
         */
        APP_BUNDLE_NOT_INSTALLED,
        /**
         * No assets bundle version is stored.
         */
        ASSETS_BUNDLE_NOT_INSTALLED,
        /**
         * Mandatory file missing.
         */
        INDEX_HTML_MISSING,
        /**
         * Mandatory folder missing.
         */
        ROOT_FOLDER_MISSING,
        /**
         * Mandatory folder missing.
         */
        ASSETS_FOLDER_MISSING,
        /**
         * App version mismatch, expected app version to match device expectation.
         */
        APP_VERSION_INCORRECT,
        /**
         * Assets version mismatch, expected assets version to match device expectation.
         */
        ASSETS_VERSION_INCORRECT,
        /**
         * Assets manifest check failed
         */
        ASSETS_MANIFEST_CHECK_FAILED
    }


    /**
     * Gson target for manifest.json: an object with a files array.
     */
    private static class ManifestModel {
        @SerializedName("files")
        private final List<ManifestFileEntry> mFiles;

        public ManifestModel(List<ManifestFileEntry> files) {
            mFiles = files;
        }
    }

    /**
     * One element of files: a path relative to app/assets and its expected MD5 in hex.
     */
    private static class ManifestFileEntry {
        @SerializedName("path")
        private final String mPath;

        @SerializedName("md5")
        private final String mMd5;

        public ManifestFileEntry(String path, String md5) {
            mPath = path;
            mMd5 = md5;
        }

        @Override
        public String toString() {
            return "ManifestFileEntry{" +
                "mPath='" + mPath + '\'' +
                ", mMd5='" + mMd5 + '\'' +
                '}';
        }
    }

}
