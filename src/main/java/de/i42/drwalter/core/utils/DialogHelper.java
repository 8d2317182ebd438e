package de.i42.drwalter.core.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Alert dialogs.
 */
public class DialogHelper {

    /**
     * Shows a dialog with the title, the message and an OK button that closes it.
     */
    public static AlertDialog alert(String title, String message, Context context) {
        // show() builds and displays the dialog in one step. The null listener makes OK only
        // dismiss it. The context must be able to show windows, such as an activity.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
