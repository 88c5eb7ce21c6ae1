/*
 * Holds a value only in memory, starting from the given default; set stores it before calling
 * super.set, so get already returns it.
 */
package de.renvivex.quizplattform.persistence.properties;

import de.renvivex.quizplattform.storage.PreferenceProperty;

public class InMemoryPreferenceProperty<T> extends PreferenceProperty<T> {

    private T mValue;

    public InMemoryPreferenceProperty(T defaultValue) {
        this.mValue = defaultValue;
    }

    @Override
    public T get() {
        return mValue;
    }

    @Override
    public void set(T value) {
        mValue = value;
        super.set(value);
    }
}
