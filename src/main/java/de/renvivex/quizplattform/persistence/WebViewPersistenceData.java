/*
 * Keeps string key/value pairs for web view content in a private SharedPreferences file named
 * "web_view_persistence_data", with a bulk read of all stored entries.
 */
package de.renvivex.quizplattform.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class WebViewPersistenceData {

    private final SharedPreferences sharedPreferences;

    public WebViewPersistenceData(Context context) {
        this.sharedPreferences =
                context.getSharedPreferences("web_view_persistence_data", Context.MODE_PRIVATE);
    }

    public final Map<String, ?> allItems() {
        return sharedPreferences.getAll();
    }

    public final String load(String key) {
        // A missing key yields "" rather than null; the check below keeps that rule for the
        // returned value as well.
        String result = sharedPreferences.getString(key, "");
        return result == null ? "" : result;
    }

    public final void store(String key, String value) {
        // apply() writes to disk asynchronously, but a following load in the same process already
        // sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

}
