/*
 * Debug browser for the app's storage root folder: it lists entries as item presenters in a bound
 * list, steps into directories on click, and loads a file's text in the background to display it.
 * onCreate builds the storage from the files directory and the default shared preferences and
 * shows the root. Only then is mStorage set, which onDeleteButtonClick needs. The delete button
 * removes the whole root tree in the background and then kills the app's own process.
 */
package de.renvivex.quizplattform.presenter;

import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableList;

import de.renvivex.mvplib.presenter.MVPPresenter;
import de.renvivex.mvplib.util.IRecyclerViewItemClickListener;
import de.renvivex.mvplib.util.ObservableString;
import de.renvivex.mvplib.view.MVPRecyclerAdapter;
import de.renvivex.quizplattform.persistence.games.PersistentQuizplattformStorage;
import de.renvivex.quizplattform.presenter.models.DebugDirectoryItemPresenter;
import de.renvivex.quizplattform.storage.QuizplattformStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DebugCacheFilePresenter extends MVPPresenter
        implements IRecyclerViewItemClickListener<DebugDirectoryItemPresenter> {

    private static final String TAG = "DebugCacheFilePresenter";

    /**
     * Rebuilt from scratch by each showDir call.
     */
    public ObservableList<DebugDirectoryItemPresenter> mDirectoryItems = new ObservableArrayList<>();

    public ObservableString mFileContent = new ObservableString();

    /**
     * Set to true together with the content in setFileContent; nothing here sets it back to false.
     */
    public ObservableBoolean mFileContentVisible = new ObservableBoolean(false);

    private QuizplattformStorage mStorage;

    private void setFileContent(String content) {
        Log.d(TAG, "setStringFromFileSuccess: \n" + content);

        mFileContent.set(content);
        mFileContentVisible.set(true);
    }

    /**
     * Depth-first, so children are removed before their directory, since File.delete fails on
     * non-empty directories; failures are only logged.
     */
    private void deleteAllCacheFilesRecursive(File file) {
        Log.d(TAG, "deleteAllCacheFilesRecursive: " + file);
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteAllCacheFilesRecursive(child);
            }
        }
        boolean deleted = file.delete();
        Log.d(TAG, "deleteAllCacheFilesRecursive: deleted= " + deleted);
    }

    /**
     * Wraps the recursive delete for doInBackground and returns true whatever the individual
     * deletions did.
     */
    private Boolean deleteAllCacheFiles(File file) {
        deleteAllCacheFilesRecursive(file);
        return true;
    }

    /**
     * Reads the whole file line by line with the default charset, putting "\n" after every line,
     * including the last one. The text goes to setFileContent, while errors are only logged.
     */
    private void getStringFromFile(final String filePath) {
        doInBackground(132132, () -> {
            File fl = new File(filePath);
            FileInputStream fin = new FileInputStream(fl);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fin));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
            String ret = sb.toString();
            fin.close();
            return ret;
        }).addOnSuccess(
                result -> setFileContent(result))
                .addOnError(e -> {
                    Log.d(TAG, "setStringFromFileError: \n" + e);
                })
                .execute();
    }


    /**
     * Ends the app's own process one second later; the Boolean is ignored.
     */
    private void restartProcess(Boolean result) {
        runDelayed(1000L, () -> {
            android.os.Process.killProcess(android.os.Process.myPid());
        });
    }

    private void showDir(File dir) {
        File[] files = dir.listFiles();
        mDirectoryItems.clear();

        // A "..." entry for the parent is added unless the path ends with "/files". The parent is
        // found by cutting at the last slash, so ".../files/games" yields ".../files".
        if (!dir.getAbsolutePath().endsWith("/files")) {
            int lastPathElementIndex = dir.getAbsolutePath().lastIndexOf("/");
            File parentFile = new File(dir.getAbsolutePath().substring(0, lastPathElementIndex));
            mDirectoryItems.add(new DebugDirectoryItemPresenter("...", parentFile));
        }

        // Entries follow listFiles order, after the optional parent entry.
        for (File file : files) {
            mDirectoryItems.add(new DebugDirectoryItemPresenter(file.getName(), file));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (getContext() != null) {
            mStorage = new PersistentQuizplattformStorage(getContext().getFilesDir(),
                    PreferenceManager.getDefaultSharedPreferences(getContext()));
            showDir(mStorage.getRootFolder());
        }
    }

    /**
     * Deletion runs in the background, but the list is cleared at once without waiting for the
     * result.
     */
    public void onDeleteButtonClick(View view) {
        final File rootFolder = mStorage.getRootFolder();
        doInBackground(132133, () -> {
            return deleteAllCacheFiles(rootFolder);
        })
                .addOnSuccess(result -> restartProcess(result))
                .execute();
        mDirectoryItems.clear();
    }

    @Override
    public void onItemClick(DebugDirectoryItemPresenter item, View view, int position, MVPRecyclerAdapter<DebugDirectoryItemPresenter> adapter) {
        // Directories, including the "..." parent entry, replace the current listing, while files
        // are opened for reading.
        if (item.mDirectory.isDirectory()) {
            showDir(item.mDirectory);
        } else {
            // getStringFromFile only schedules the read, so read failures end in its error
            // callback rather than this catch.
            try {
                getStringFromFile(item.mDirectory.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
