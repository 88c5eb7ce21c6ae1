/*
 * Maps one int preference key to a PreferenceProperty: get reads it with the fixed default, and
 * set writes it and then calls super.set.
 */
package de.renvivex.quizplattform.persistence.properties;

import android.content.SharedPreferences;

import de.renvivex.quizplattform.storage.PreferenceProperty;

public class IntegerPreferenceProperty extends PreferenceProperty<Integer> {

    private final SharedPreferences mSharedPreferences;
    private final String mKey;
    private final int mDefaultValue;

    public IntegerPreferenceProperty(SharedPreferences sharedPreferences, String key, int defaultValue) {
        this.mSharedPreferences = sharedPreferences;
        this.mKey = key;
        this.mDefaultValue = defaultValue;
    }

    @Override
    public Integer get() {
        return mSharedPreferences.getInt(mKey, mDefaultValue);
    }

    @Override
    public void set(Integer value) {
        // apply() updates the in-memory preferences at once, so get already sees the new value
        // when super.set runs; a null value fails when unboxed.
        mSharedPreferences.edit().putInt(mKey, value).apply();
        super.set(value);
    }
}
