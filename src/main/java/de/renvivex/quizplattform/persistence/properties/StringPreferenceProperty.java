/*
 * Maps one string preference key to a PreferenceProperty: get reads it with the fixed default, and
 * set writes it and then calls super.set.
 */
package de.renvivex.quizplattform.persistence.properties;

import android.content.SharedPreferences;

import de.renvivex.quizplattform.storage.PreferenceProperty;

public class StringPreferenceProperty extends PreferenceProperty<String> {

    private final SharedPreferences mSharedPreferences;
    private final String mKey;
    private final String mDefaultValue;

    public StringPreferenceProperty(SharedPreferences sharedPreferences, String key, String defaultValue) {
        this.mSharedPreferences = sharedPreferences;
        this.mKey = key;
        this.mDefaultValue = defaultValue;
    }

    @Override
    public String get() {
        return mSharedPreferences.getString(mKey, mDefaultValue);
    }

    @Override
    public void set(String value) {
        // apply() updates the in-memory preferences at once; passing null removes the key, so get
        // then returns the default.
        mSharedPreferences.edit().putString(mKey, value).apply();
        super.set(value);
    }
}
