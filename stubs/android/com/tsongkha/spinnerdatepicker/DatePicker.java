/*
 * Stands in for the DatePicker of the spinner date picker library (com.tsongkha.spinnerdatepicker),
 * which Maven does not serve: day, month and year wheels (NumberPickers) side by side.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    final NumberPicker day;
    final NumberPicker month;
    final NumberPicker year;
    Runnable onChange;

    DatePicker(Context context, int year, int monthOfYear, int dayOfMonth, boolean showDay) {
        super(context);
        setGravity(android.view.Gravity.CENTER);
        day = add(context, 1, 31, dayOfMonth);
        month = add(context, 0, 11, monthOfYear);
        month.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        this.year = add(context, 1900, 2100, year);
        day.setVisibility(showDay ? View.VISIBLE : View.GONE);
        onValueChange(month, 0, monthOfYear);
    }

    private NumberPicker add(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setOnValueChangedListener(this);
        addView(picker);
        return picker;
    }

    /** Keeps the day within the days of the chosen month. */
    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        Calendar cal = Calendar.getInstance();
        cal.set(getYear(), getMonth(), 1);
        day.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (onChange != null) {
            onChange.run();
        }
    }

    public int getYear() {
        return year.getValue();
    }

    /** Zero-based, as in Calendar. */
    public int getMonth() {
        return month.getValue();
    }

    public int getDayOfMonth() {
        return day.getValue();
    }
}
