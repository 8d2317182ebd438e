/*
 * Stands in for the DatePickerDialog of the spinner date picker library
 * (com.tsongkha.spinnerdatepicker), which Maven does not serve: an alert dialog around a DatePicker
 * whose OK button hands the picked date to the callback.
 */
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    DatePickerDialog(Context context, DatePicker picker, OnDateSetListener callback, boolean showTitle) {
        super(context);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface dialog, int which) -> {
            if (callback != null) {
                callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface dialog, int which) -> { });
        if (showTitle) {
            // the title shows the date being picked
            picker.onChange = () -> {
                Calendar cal = Calendar.getInstance();
                cal.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(cal.getTime()));
            };
            picker.onChange.run();
        }
    }
}
