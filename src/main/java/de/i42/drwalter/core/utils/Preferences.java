package de.i42.drwalter.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string settings, kept in one SharedPreferences file.
 */
public class Preferences {

    /**
     * Name of the SharedPreferences file; changing it leaves everything stored so far unread.
     */
    public static final String NAME = "drwalter";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or defaultValue (never null) when none is stored.
     */
    public static String get(String key, String defaultValue, Context context) {
        String value = getSharedPreferences(context).getString(key, defaultValue);
        // Only a null defaultValue can give null here, because set never stores null.
        return value != null ? value : "";
    }

    /**
     * Stores the value; null removes the key.
     */
    public static void set(String key, String value, Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply writes to disk in the background, and reads in this process see the new value at
        // once.
        editor.apply();
    }
}
