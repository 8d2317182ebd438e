/*
 * Holds one preference value as LiveData. While it has active observers, it reads the current
 * value and listens for changes to that key; when the last observer goes, it stops listening.
 * Subclasses supply only how a value of type T is read.
 */
package de.i42.drwalter.core.utils;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

/**
 * LiveData of one preference: holds its value while observed and follows its changes.
 */
public abstract class SharedPreferenceLiveData<T> extends LiveData<T> {

    SharedPreferences sharedPrefs;
    String key;
    T defValue;

    /**
     * Kept in a field because SharedPreferences holds no strong reference to registered listeners;
     * a change to any key in the file arrives here, and only this key's changes are forwarded.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey) {
                    if (key.equals(changedKey)) {
                        setValue(getValueFromPreferences(key, defValue));
                    }
                }
            };

    public SharedPreferenceLiveData(SharedPreferences prefs, String key, T defValue) {
        this.sharedPrefs = prefs;
        this.key = key;
        this.defValue = defValue;
    }

    abstract T getValueFromPreferences(String key, T defValue);

    @Override
    protected void onActive() {
        super.onActive();
        // Read on each activation so observers get changes made while the listener was
        // unregistered.
        setValue(getValueFromPreferences(key, defValue));
        sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    protected void onInactive() {
        // Unregistered before the superclass call, so no change is delivered once no observer is
        // active.
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        super.onInactive();
    }
}
