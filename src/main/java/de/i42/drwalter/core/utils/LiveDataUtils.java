package de.i42.drwalter.core.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * LiveData helpers.
 */
public class LiveDataUtils {

    /**
     * Delivers only the first value to the observer, then removes it.
     */
    public static <T> void observeOnce(final LiveData<T> liveData, final Observer<T> observer) {
        // observeForever must be called on the main thread. A value already set is delivered at
        // once.
        liveData.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T value) {
                // Removed before delivering, so a value set from inside the observer does not
                // reach it again.
                liveData.removeObserver(this);
                observer.onChanged(value);
            }
        });
    }
}
