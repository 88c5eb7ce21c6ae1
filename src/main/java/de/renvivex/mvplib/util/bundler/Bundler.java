package de.renvivex.mvplib.util.bundler;

import android.os.Bundle;

/**
 * Stores a value of type T in a Bundle under a key and reads it back.
 *
 * @param <T> Type of the value
 */
public interface Bundler<T> {

    T get(String key, Bundle bundle);

    void put(String key, T value, Bundle bundle);
}
