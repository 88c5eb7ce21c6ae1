/*
 * Keeps one local avatar image at avatars/avatar.png under the app's files directory and records
 * the time of each successful write in the default shared preferences under "timestamp". The image
 * gets there either by downloading it through ProfileApi.downloadAvatar in fetchOnlineAvatar or by
 * compressing a Bitmap in saveAvatar; both go through getAvatarFile, which creates the file on
 * demand. removeAvatar deletes the file and clears the timestamp, so getLastAvatarUpdateTimestamp
 * then reports 0.
 */
package de.renvivex.quizplattform.logic.user.profile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import timber.log.Timber;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import retrofit2.Response;

public class AvatarManager {

    private static final int AVATAR_SIZE = 512;

    private static final String KEY_TIMESTAMP = "timestamp";

    private final SharedPreferences mSharedPreferences;
    private final File mAvatarStorage;
    private final ProfileApi mProfileApi;
    private final ContentResolver mContentResolver;

    public AvatarManager(Context context, ProfileApi profileApi) {
        mContentResolver = context.getContentResolver();
        mAvatarStorage = new File(context.getFilesDir(), "avatars");
        mProfileApi = profileApi;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Creates the parent directory and an empty file when the file is missing, ignoring both
     * return values, then checks again whether it exists; null means the file could not be created
     * even though no exception was thrown.
     */
    private File getFile(String name) throws IOException {
        File file = new File(mAvatarStorage, name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        if (file.exists()) {
            return file;
        }
        return null;
    }

    private void updateTimestamp() {
        mSharedPreferences.edit().putLong(KEY_TIMESTAMP, System.currentTimeMillis()).apply();
    }

    /**
     * Returns 0 if no avatar was ever written or after removeAvatar.
     */
    public long getLastAvatarUpdateTimestamp() {
        return mSharedPreferences.getLong(KEY_TIMESTAMP, 0);
    }

    /**
     * Returns null on success and a message otherwise: "Avatar file == null", "network error 404"
     * for an HTTP 404 reply, or the exception's message, which can itself be null. execute()
     * blocks until the download finishes.
     */
    public String fetchOnlineAvatar(String url) {
        try {
            Response<ResponseBody> response = mProfileApi.downloadAvatar(url).execute();
            if (response.isSuccessful()) {
                File file = getAvatarFile();
                if (file == null) {
                    String message = "Avatar file == null";
                    Timber.w(message);
                    return message;
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)){
                    // Reads the whole body into memory before writing. The timestamp changes only
                    // after the write succeeds.
                    fileOutputStream.write(response.body().bytes());
                    updateTimestamp();
                } catch (Exception e) {
                    e.printStackTrace();
                    return e.getMessage();
                }
            } else {
                return String.format(Locale.ENGLISH, "network error %d", response.code());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        }
        return null;
    }

    public File getAvatarFile() {
        try {
            return getFile("avatar.png");
        }
        catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * getAvatarFile creates an empty file if none exists, and it is deleted right away. The
     * timestamp is removed whether or not a file was found.
     */
    public void removeAvatar() {
        File avatar = getAvatarFile();
        if (avatar != null) {
            //noinspection ResultOfMethodCallIgnored
            avatar.delete();
        }
        mSharedPreferences.edit().remove(KEY_TIMESTAMP).apply();
    }

    /**
     * Returns false if the file cannot be obtained or opening or writing the stream throws.
     * Otherwise it updates the timestamp and returns true.
     */
    public boolean saveAvatar(Bitmap fittedBitmap) {
        File file = getAvatarFile();
        if (file == null) {
            return false;
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fittedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        updateTimestamp();
        return true;
    }
}
