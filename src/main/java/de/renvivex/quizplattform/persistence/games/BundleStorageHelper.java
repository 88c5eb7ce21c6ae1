/*
 * Unpacks downloaded game show app and asset zip bundles into temp folders, records them as
 * pending updates, and later swaps them into each game show's live folder. The save methods unzip
 * into <root>/temp/<id>+<type>+<version> and run an integrity check. Only if it passes do they add
 * a serialized entry to the string set stored under "pendingUpdates". flushAllPendingUpdates then
 * reads that set, keeps the highest version per game show and type, moves each folder into place
 * and records the new version in storage, then removes the temp folder and the set. Installed
 * versions are read back from files named like v12.txt in the app and assets folders.
 */
package de.renvivex.quizplattform.persistence.games;

import de.renvivex.quizplattform.models.ZipBundle;
import de.renvivex.quizplattform.storage.QuizplattformStorage;
import de.renvivex.quizplattform.utils.NaturalOrderComparator;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

class BundleStorageHelper {

    /**
     * The digits after v become the version, e.g. "v12.txt" gives 12; find() accepts the match
     * anywhere within a file name.
     */
    private final Pattern mVersionCodePattern = Pattern.compile("v(\\d+).txt");

    /**
     * Storage key of the string set holding one serialized PendingUpdateMetaData per accepted
     * bundle.
     */
    private static final String KEY_PENDING_UPDATES = "pendingUpdates";

    private final QuizplattformStorage mStorage;

    /**
     * Outcome of checking an unzipped temp folder; only OK lets the folder become a pending
     * update.
     */
    private enum PendingUpdateIntegrityCheckResult {
        OK,
        EMPTY,
        INDEX_HTML_MISSING,
    }

    BundleStorageHelper(QuizplattformStorage storage) {
        mStorage = storage;
    }

    /**
     * Deletes depth-first because a directory can only be removed once it is empty; the result
     * reflects only the deletion of the given file itself, so a failed child shows up only as its
     * parent failing.
     */
    boolean deleteFolder(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File subFile : files) {
                    deleteFolder(subFile);
                }
            }
        }
        return file.delete();
    }

    String dumpFolderContent(File folder) {
        return dumpFolderContent(folder, 0);
    }

    /**
     * Returns false when nothing is pending and true otherwise, even if single updates failed; a
     * failing update is logged with a dump of the root folder and the loop moves on to the next
     * one.
     */
    synchronized boolean flushAllPendingUpdates() {
        List<PendingUpdateMetaData> updateMetaData = getAllPendingUpdates();

        Timber.d("Pending updates: %s", updateMetaData.toString());

        if (updateMetaData.isEmpty()) {
            return false;
        }

        // The list comes from a HashSet, so the order across game shows and update types is not
        // fixed.
        for (PendingUpdateMetaData pendingUpdateMetaData : updateMetaData) {
            if (pendingUpdateMetaData.mAssetsUpdate) {
                try {
                    flushPendingAssetsUpdate(pendingUpdateMetaData);
                } catch (IOException e) {
                    Timber.e(e);
                    Timber.d(dumpFolderContent(mStorage.getRootFolder()));
                }
            } else {
                try {
                    flushPendingAppUpdate(pendingUpdateMetaData);
                } catch (IOException e) {
                    Timber.e(e);
                    Timber.d(dumpFolderContent(mStorage.getRootFolder()));
                }
            }
        }
        // Removing the shared temp folder also discards folders of updates that failed to flush,
        // and the pending set is cleared afterwards, so those updates are not attempted again.
        try {
            deleteFolder(getSharedTempFolder());
        } catch (IOException e) {
            Timber.e(e);
            Timber.d(dumpFolderContent(mStorage.getRootFolder()));
        }
        mStorage.deleteStringSet(KEY_PENDING_UPDATES);
        return true;
    }

    int getGameShowAppVersionFromDisk(String gameShowId) {
        File gameShowRootDirectory = mStorage.getGameShowRootDirectory(gameShowId);
        File appDirectory = new File(gameShowRootDirectory, "app");
        return findVersionCode(appDirectory);
    }

    int getGameShowAssetsVersionFromDisk(String gameShowId) {
        File gameShowRootDirectory = mStorage.getGameShowRootDirectory(gameShowId);
        File assetsDirectory = new File(gameShowRootDirectory, "app/assets");
        return findVersionCode(assetsDirectory);
    }

    /**
     * One id per deduplicated entry, so a game show with both an app and an assets update appears
     * twice.
     */
    List<String> getPendingUpdateIds() {
        List<PendingUpdateMetaData> updateMetaData = getAllPendingUpdates();
        if (updateMetaData.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> pendingIds = new ArrayList<>(updateMetaData.size());
        for (PendingUpdateMetaData pendingUpdateMetaData : updateMetaData) {
            pendingIds.add(pendingUpdateMetaData.mGameShowId);
        }
        return pendingIds;
    }

    /**
     * A zero-length bundle is skipped without creating a folder or an entry. The update only
     * becomes pending if the unzipped folder passes the app check, which requires an index.html at
     * its top level.
     */
    synchronized void saveGameShowAppBundle(String gameShowId,
                                            ZipBundle bundle,
                                            QuizplattformStorage.ProgressCallback progressCallback,
                                            int versionCode)
            throws IOException {

        if (bundle.getLength() == 0) {
            return;
        }

        File folder = createAppTempFolder(gameShowId, versionCode);

        try {
            unzipArchive(bundle, folder, progressCallback);
        } catch (IOException ioe) {
            Timber.e(ioe);
            bundle.close();
            throw new IOException("Unable to unzip app archive");
        }

        createPendingAppUpdate(gameShowId, folder, versionCode);
    }

    /**
     * Same flow as the app bundle, but into an "assets" temp folder and with the asset check,
     * which does not require index.html.
     */
    synchronized void saveGameShowAssetsBundle(String gameShowId, ZipBundle bundle,
                                               QuizplattformStorage.ProgressCallback progressCallback,
                                               int versionCode)
            throws IOException {

        if (bundle.getLength() == 0) {
            return;
        }

        File folder = createAssetsTempFolder(gameShowId, versionCode);

        try {
            unzipArchive(bundle, folder, progressCallback);
        } catch (IOException ioe) {
            Timber.e(ioe);
            bundle.close();
            throw new IOException("Unable to unzip assets archive");
        }

        createPendingAssetUpdate(gameShowId, folder, versionCode);
    }

    /**
     * EMPTY covers both a folder with no entries and a tree whose files total zero bytes, e.g. a
     * bundle containing only directories.
     */
    private static PendingUpdateIntegrityCheckResult checkPendingAnyUpdateIntegrity(File folder) {
        if (folder.list().length == 0) {
            return PendingUpdateIntegrityCheckResult.EMPTY;
        }

        long size = folderSize(folder);
        if (size == 0) {
            return PendingUpdateIntegrityCheckResult.EMPTY;
        }

        return PendingUpdateIntegrityCheckResult.OK;
    }

    /**
     * The index.html test runs first, so an empty folder reports INDEX_HTML_MISSING rather than
     * EMPTY.
     */
    private static PendingUpdateIntegrityCheckResult checkPendingAppUpdateIntegrity(File folder) {
        File index = new File(folder, "index.html");

        if (!index.exists()) {
            return PendingUpdateIntegrityCheckResult.INDEX_HTML_MISSING;
        }

        return checkPendingAnyUpdateIntegrity(folder);
    }

    private static PendingUpdateIntegrityCheckResult checkPendingAssetUpdateIntegrity(File folder) {
        return checkPendingAnyUpdateIntegrity(folder);
    }

    private File createAppTempFolder(String gameShowId, int versionCode) throws IOException {
        return createTempFolder(gameShowId, "app", versionCode);
    }

    private File createAssetsTempFolder(String gameShowId, int versionCode) throws IOException {
        return createTempFolder(gameShowId, "assets", versionCode);
    }

    /**
     * mkdirs also creates missing parents; an already existing folder is left as is.
     */
    private void createIfNotExists(File folder) throws IOException {
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                throw new IOException("Unable to create folder " + folder.getAbsolutePath());
            }
        }
    }

    private void createPendingAppUpdate(String gameShowId, File folder, int versionCode) {
        Timber.d("Creating pending update entry: %s, app bundle %d, %s",
                   gameShowId, versionCode, folder);

        PendingUpdateIntegrityCheckResult result = checkPendingAppUpdateIntegrity(folder);

        Timber.d("Pending update integrity check result: %s", result);

        if (result != PendingUpdateIntegrityCheckResult.OK) {
            return;
        }

        savePendingUpdate(new PendingUpdateMetaData(gameShowId, folder.getAbsolutePath(),
                                                    versionCode, false));
    }

    private void createPendingAssetUpdate(String gameShowId, File folder, int versionCode) {
        Timber.d("Creating pending update entry: %s, assets bundle %d, %s",
                   gameShowId, versionCode, folder);

        PendingUpdateIntegrityCheckResult result = checkPendingAssetUpdateIntegrity(folder);

        Timber.d("Pending update integrity check result: %s", result);

        if (result != PendingUpdateIntegrityCheckResult.OK) {
            return;
        }

        savePendingUpdate(new PendingUpdateMetaData(gameShowId, folder.getAbsolutePath(),
                                                    versionCode, true));
    }

    private File createTempFolder(String gameShowId, String updateType, int versionCode) throws IOException {
        // E.g. game show "42", type "app", version 7 gives <root>/temp/42+app+7; the same triple
        // reuses an existing folder, so files from an earlier unzip stay in it.
        String folderName = gameShowId + "+" + updateType + "+" + versionCode;
        File tempFolder = getSharedTempFolder();
        File gameShowTempFolder = new File(tempFolder, folderName);

        if (!gameShowTempFolder.exists()) {
            if (!gameShowTempFolder.mkdirs()) {
                throw new IOException("Unable to create game show temp folder: " + folderName);
            }
        }

        return gameShowTempFolder;
    }

    /**
     * Returns 0 when the folder is missing, empty or holds no matching name.
     */
    private int findVersionCode(File folder) {
        String[] files = folder.list();

        if (files == null) {
            return 0;
        }

        if (files.length == 0) {
            return 0;
        }

        List<String> fileList = Arrays.asList(files);
        // Names are sorted with NaturalOrderComparator and reversed, so candidates are tried from
        // the end of that order; the first name that matches and parses wins.
        Collections.sort(fileList, new NaturalOrderComparator());
        Collections.reverse(fileList);

        for (String file : fileList) {
            Matcher matcher = mVersionCodePattern.matcher(file);
            if (matcher.find()) {
                try {
                    return Integer.parseInt(matcher.group(1));
                } catch (NumberFormatException e) {
                    Timber.e(e);
                }
            }
        }

        return 0;
    }

    /**
     * Swaps the pending folder in as <game show root>/app while keeping the existing assets. The
     * old app is renamed to oldApp and the pending folder takes its place. oldApp/assets then
     * moves into the new app, oldApp is deleted and the version recorded. Any failed rename throws
     * before the version is stored.
     */
    private synchronized void flushPendingAppUpdate(PendingUpdateMetaData pendingUpdateMetaData)
            throws IOException {

        Timber.d("Flushing update: %s", pendingUpdateMetaData);
        Timber.d("Pre root folder content");
        Timber.d(dumpFolderContent(mStorage.getRootFolder()));

        File gameShowRootDirectory = mStorage.getGameShowRootDirectory(pendingUpdateMetaData.mGameShowId);

        // The game show root may not exist yet on a first install, and renameTo needs the target's
        // parent to exist.
        createIfNotExists(gameShowRootDirectory);

        File pendingFolder = new File(pendingUpdateMetaData.mFolderPath);

        if (!pendingFolder.exists()) {
            throw new IOException("Unable to find pending app folder: " + pendingFolder.getAbsolutePath());
        }

        File appFolder = new File(gameShowRootDirectory, "app");
        File oldAppFolder = new File(gameShowRootDirectory, "oldApp");

        // Renaming aside rather than deleting keeps the old assets folder available to carry over
        // once the new app is in place.
        if (appFolder.exists()) {
            if (!appFolder.renameTo(oldAppFolder)) {
                throw new IOException("Unable to rename game show old app folder: " + appFolder.getAbsolutePath());
            }
        }

        File newAppFolder = new File(gameShowRootDirectory, "app");

        if (!pendingFolder.renameTo(newAppFolder)) {
            throw new IOException("Unable to move game show tmp app folder");
        }

        // Assets come in their own bundle, so they are moved over from the previous app instead of
        // being deleted with oldApp.
        File oldAssetFolder = new File(oldAppFolder, "assets");

        if (oldAssetFolder.exists()) {
            File newAssetFolder = new File(newAppFolder, "assets");
            if (!oldAssetFolder.renameTo(newAssetFolder)) {
                throw new IOException("Unable to move game show tmp assets folder: " + oldAssetFolder.getAbsolutePath());
            }
        }

        deleteFolder(oldAppFolder);

        mStorage.setGameShowAppVersion(pendingUpdateMetaData.mGameShowId, pendingUpdateMetaData.mVersion);

        Timber.d("Post root folder content");
        Timber.d(dumpFolderContent(mStorage.getRootFolder()));
    }

    /**
     * Replaces <game show root>/app/assets with the pending folder. The current assets are
     * deleted, the path is recreated and the pending folder is renamed onto it, then the assets
     * version is recorded.
     */
    private synchronized void flushPendingAssetsUpdate(PendingUpdateMetaData pendingUpdateMetaData)
            throws IOException {

        Timber.d("Flushing update: %s", pendingUpdateMetaData);
        Timber.d("Pre root folder content");
        Timber.d(dumpFolderContent(mStorage.getRootFolder()));

        File gameShowRootDirectory = mStorage.getGameShowRootDirectory(pendingUpdateMetaData.mGameShowId);

        createIfNotExists(gameShowRootDirectory);

        File pendingFolder = new File(pendingUpdateMetaData.mFolderPath);

        if (!pendingFolder.exists()) {
            throw new IOException("Unable to find pending asset folder: " + pendingFolder.getAbsolutePath());
        }

        File assetsFolder = new File(gameShowRootDirectory, "app/assets");

        if (assetsFolder.exists()) {
            if (!deleteFolder(assetsFolder)) {
                throw new IOException("Unable to delete game show assets folder: " + assetsFolder.getAbsolutePath());
            }
        }

        // mkdirs here also creates the app folder when no app update has been flushed yet, giving
        // the rename a parent directory.
        createIfNotExists(assetsFolder);

        if (!pendingFolder.renameTo(assetsFolder)) {
            throw new IOException("Unable to move game show tmp assets folder");
        }

        mStorage.setGameShowAssetsVersion(pendingUpdateMetaData.mGameShowId, pendingUpdateMetaData.mVersion);

        Timber.d("Post root folder content");
        Timber.d(dumpFolderContent(mStorage.getRootFolder()));
    }

    /**
     * Sums file lengths recursively; directories themselves add nothing.
     */
    private static long folderSize(File folder) {
        long length = 0;
        File[] files = folder.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                length += file.length();
            } else {
                length += folderSize(file);
            }
        }
        return length;
    }

    /**
     * Equality covers only game show id and update type, so add fails for a second entry of the
     * same pair; the loop then swaps in the new entry only if its version is higher. E.g. entries
     * for show 42 assets at versions 3 and 5 yield one entry at 5, whatever order the set is read
     * in.
     */
    private List<PendingUpdateMetaData> getAllPendingUpdates() {
        Set<String> pendingUpdates = mStorage.getStringSet(KEY_PENDING_UPDATES);
        if (pendingUpdates.isEmpty()) {
            return Collections.emptyList();
        }
        Set<PendingUpdateMetaData> updateMetaData = new HashSet<>();
        for (String serialized : pendingUpdates) {
            PendingUpdateMetaData data = PendingUpdateMetaData.deserialize(serialized);
            // the highest version for the same game show and update type replaces the others
            if (!updateMetaData.add(data)) {
                for (PendingUpdateMetaData other : updateMetaData) {
                    if (other.equals(data) && other.mVersion < data.mVersion) {
                        updateMetaData.remove(other);
                        updateMetaData.add(data);
                        break;
                    }
                }
            }
        }
        return new ArrayList<>(updateMetaData);
    }

    private File getSharedTempFolder() throws IOException {
        File tempFolder = new File(mStorage.getRootFolder(), "temp");
        createIfNotExists(tempFolder);
        return tempFolder;
    }

    /**
     * Adds to the stored set without removing older entries of the same show and type; those are
     * dropped when getAllPendingUpdates reads the set.
     */
    private void savePendingUpdate(PendingUpdateMetaData updateMetaData) {
        Set<String> pendingUpdateSet = mStorage.getStringSet(KEY_PENDING_UPDATES);
        pendingUpdateSet.add(PendingUpdateMetaData.serialize(updateMetaData));
        mStorage.saveStringSet(KEY_PENDING_UPDATES, pendingUpdateSet);
    }

    private synchronized void unzipArchive(ZipBundle bundle, File rootFolder,
                                           QuizplattformStorage.ProgressCallback progressCallback)
            throws IOException {

        byte[] buffer = new byte[4096];
        // Canonical form resolves "..", "." and symbolic links, so checkInsideRoot compares real
        // paths.
        String rootPath = rootFolder.getCanonicalPath();

        while (true) {
            ZipEntry entry = bundle.getNextEntry();

            if (entry == null) {
                break;
            }

            // Backslash separators are normalized so entries written with them still map to
            // subfolders.
            String zipEntryName = entry.getName().replace('\\', '/');

            // folder entry
            if (zipEntryName.endsWith("/")) {
                File dir = new File(rootFolder, zipEntryName);
                checkInsideRoot(rootPath, dir, zipEntryName);
                if (!dir.isDirectory()) {
                    if (!dir.mkdirs()) {
                        throw new IOException("Could not create game show folder: " + zipEntryName);
                    }
                }
            } else {
                File file = new File(rootFolder, zipEntryName);
                checkInsideRoot(rootPath, file, zipEntryName);

                // File entries may arrive without a preceding folder entry, so parent folders are
                // created on demand.
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        throw new IOException("Could not create game show folder: " + zipEntryName);
                    }
                }

                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    int n;
                    // bundle.read returns data of the current entry only and gives -1 at its end;
                    // progress is reported after each chunk of up to 4096 bytes.
                    while ((n = bundle.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, n);
                        progressCallback.onProgressChange(bundle.getProgress());
                    }
                    bundle.closeEntry();
                }
            }
        }

        // The bundle is closed after the last entry, so callers must not read from it again.
        bundle.close();
    }

    // rejects archive entries that would resolve outside of the target folder
    private static void checkInsideRoot(String rootPath, File target, String zipEntryName) throws IOException {
        String targetPath = target.getCanonicalPath();
        // The separator in the prefix test keeps a sibling such as "/t/ab/x" from passing for root
        // "/t/a"; e.g. entry "../x.html" under "/t/a" resolves to "/t/x.html" and is rejected.
        if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
            throw new IOException("Invalid zip entry: " + zipEntryName);
        }
    }

    /**
     * Produces one line per entry as "name (N bytes)", indented by one tab per nesting level, and
     * recurses into directories; a null, missing or unlistable folder yields "".
     */
    private String dumpFolderContent(File folder, int indentationLevel) {
        StringBuilder stringBuilder = new StringBuilder();

        if (folder == null || !folder.exists()) {
            return stringBuilder.toString();
        }

        File[] files = folder.listFiles();

        if (files == null) {
            return stringBuilder.toString();
        }

        for (File file : files) {
            for (int i = 0; i < indentationLevel; i++) {
                stringBuilder.append('\t');
            }
            stringBuilder.append(file.getName());
            stringBuilder.append(" (");
            stringBuilder.append(file.length());
            stringBuilder.append(" bytes)\n");
            if (file.isDirectory()) {
                stringBuilder.append(dumpFolderContent(file, indentationLevel + 1));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Describes one unzipped bundle waiting to be moved into place, and round-trips through the
     * pending set as "id;path;version;assetsFlag", e.g. "42;/root/temp/42+app+7;7;false".
     */
    private static class PendingUpdateMetaData {

        private final String mGameShowId;
        private final String mFolderPath;
        private final int mVersion;
        private final boolean mAssetsUpdate;

        PendingUpdateMetaData(String gameShowId,
                              String folderPath,
                              int version,
                              boolean assetsUpdate) {
            mGameShowId = gameShowId;
            mFolderPath = folderPath;
            mVersion = version;
            mAssetsUpdate = assetsUpdate;
        }

        static PendingUpdateMetaData deserialize(String data) {
            // The id and path must not contain ';', since the fields are split on it by position.
            String[] split = data.split(";");
            return new PendingUpdateMetaData(split[0], split[1], Integer.parseInt(split[2]),
                                             Boolean.valueOf(split[3]));
        }

        static String serialize(PendingUpdateMetaData data) {
            return data.mGameShowId + ";" + data.mFolderPath + ";" + data.mVersion + ";"
                    + data.mAssetsUpdate;
        }

        /**
         * Identity ignores folder path and version, so each game show and update type pair counts
         * once in a set; getAllPendingUpdates relies on this to deduplicate.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PendingUpdateMetaData that = (PendingUpdateMetaData) o;

            if (mAssetsUpdate != that.mAssetsUpdate) return false;
            return mGameShowId != null ? mGameShowId.equals(that.mGameShowId) : that.mGameShowId
                    == null;
        }

        /**
         * Uses the same two fields as equals so hash-based sets group entries consistently.
         */
        @Override
        public int hashCode() {
            int result = mGameShowId != null ? mGameShowId.hashCode() : 0;
            result = 31 * result + (mAssetsUpdate ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "PendingUpdateMetaData{" +
                    "mGameShowId='" + mGameShowId + '\'' +
                    ", mFolderPath='" + mFolderPath + '\'' +
                    ", mVersion=" + mVersion +
                    ", mAssetsUpdate=" + mAssetsUpdate +
                    '}';
        }
    }
}
