package de.renvivex.quizplattform.utils;

import android.content.Context;
import android.os.Build;

import de.renvivex.quizplattform.BuildConfig;
import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.storage.QuizplattformStorage;

import java.util.TreeSet;

/**
 * Facts about the device, the app and the installed show bundles, as sent to the server and shown
 * in settings and debug screens.
 */
public class SystemInfo {

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Manufacturer and model, e.g. "Google Pixel 7"; the manufacturer is not repeated when the
     * model already starts with it.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model != null && manufacturer != null
                && model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    public String getApplicationVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public int getApplicationVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * Version name and code, e.g. "1.1.0 (196)".
     */
    public String getApplicationVersionFull() {
        return getApplicationVersionName() + " (" + getApplicationVersionCode() + ")";
    }

    /**
     * The app and assets versions of the installed shows, sorted by show id and separated by
     * commas: "show1:3.5,show2:1.2" with ids, "3.5,1.2" without. Empty without a context or
     * installed shows.
     */
    public String getBundlesVersionCodes(Context context, boolean withShowIds) {
        if (context == null) {
            return "";
        }
        QuizplattformStorage storage = QuizplattformApplication.getApplication(context)
                .getGameShowRepositoryClient().getQuizplattformStorage();
        StringBuilder codes = new StringBuilder();
        for (String showId : new TreeSet<>(storage.getInstalledGameShowIds())) {
            if (codes.length() > 0) {
                codes.append(',');
            }
            if (withShowIds) {
                codes.append(showId).append(':');
            }
            codes.append(storage.getGameShowAppVersion(showId))
                    .append('.')
                    .append(storage.getGameShowAssetsVersion(showId));
        }
        return codes.toString();
    }

    /**
     * A few lines for the debug screen.
     */
    public String getSummary() {
        return "App: " + getApplicationVersionFull() + "\n"
                + "OS: Android " + getOsVersion() + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "Device: " + getDeviceName();
    }
}
