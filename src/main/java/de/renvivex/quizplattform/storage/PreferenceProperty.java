/*
 * A preference value that pushes changes to observers, with get left to subclasses. The base set
 * stores nothing; it copies the observer list under the lock, then calls each observer outside it,
 * newest first.
 */
package de.renvivex.quizplattform.storage;

import java.util.ArrayList;
import java.util.List;

public abstract class PreferenceProperty<T> {
    private List<PreferencePropertyObserver<T>> mObservers = new ArrayList<>();

    public interface PreferencePropertyObserver<T> {
        void onNextValue(PreferenceProperty<T> preference, T value);
    }

    /**
     * A new observer receives the current value at once, while the lock is still held.
     */
    public synchronized void addObserver(PreferencePropertyObserver<T> observer) {
        mObservers.add(observer);
        observer.onNextValue(this, get());
    }

    public synchronized void removeObserver(PreferencePropertyObserver<T> observer) {
        mObservers.remove(observer);
    }

    public abstract T get();

    /**
     * Because the list is copied under the lock, observers can add or remove observers during
     * notification without causing a ConcurrentModificationException.
     */
    public void set(T newValue) {
        PreferencePropertyObserver<T>[] observers = null;
        synchronized (this) {
            observers = mObservers.toArray(new PreferencePropertyObserver[mObservers.size()]);
        }

        // Notify the observers in reverse order
        for (int i=observers.length - 1; i>=0; i--) {
            observers[i].onNextValue(this, newValue);
        }
    }
}
