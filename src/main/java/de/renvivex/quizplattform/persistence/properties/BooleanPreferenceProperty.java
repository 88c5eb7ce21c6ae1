/*
 * Maps one boolean preference key to a PreferenceProperty: get reads it with the fixed default,
 * and set writes it and then calls super.set.
 */
package de.renvivex.quizplattform.persistence.properties;

import android.content.SharedPreferences;

import de.renvivex.quizplattform.storage.PreferenceProperty;

public class BooleanPreferenceProperty extends PreferenceProperty<Boolean> {

    private final SharedPreferences mSharedPreferences;
    private final String mKey;
    private final boolean mDefaultValue;

    public BooleanPreferenceProperty(SharedPreferences sharedPreferences, String key, boolean defaultValue) {
        this.mSharedPreferences = sharedPreferences;
        this.mKey = key;
        this.mDefaultValue = defaultValue;
    }

    @Override
    public Boolean get() {
        return mSharedPreferences.getBoolean(mKey, mDefaultValue);
    }

    @Override
    public void set(Boolean value) {
        // apply() updates the in-memory preferences at once, so get already sees the new value
        // when super.set runs; a null value fails when unboxed.
        mSharedPreferences.edit().putBoolean(mKey, value).apply();
        super.set(value);
    }
}
