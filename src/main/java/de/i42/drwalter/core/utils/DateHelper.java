package de.i42.drwalter.core.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateHelper {

    /**
     * Formats the date with the pattern in the device's locale.
     */
    public static String formatDate(Context context, Date date, String pattern) {
        // A new formatter on each call, because a SimpleDateFormat instance must not be shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
