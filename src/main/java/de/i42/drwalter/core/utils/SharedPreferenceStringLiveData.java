/*
 * Exposes a string preference as SharedPreferenceLiveData, reading it with
 * SharedPreferences.getString, which yields defValue when the key is absent.
 */
package de.i42.drwalter.core.utils;

import android.content.SharedPreferences;

public class SharedPreferenceStringLiveData extends SharedPreferenceLiveData<String>{

    public SharedPreferenceStringLiveData(SharedPreferences prefs, String key, String defValue){
        super(prefs, key, defValue);
    }

    @Override
    String getValueFromPreferences(String key, String defaultValue) {
        return sharedPrefs.getString(key, defaultValue);
    }
}
