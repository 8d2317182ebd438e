package de.i42.drwalter.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import de.i42.drwalter.R;
import de.i42.drwalter.core.view.AppEditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Opens a spinner date picker seeded from the edit text and writes the chosen date back into it.
 * The field is passed in the constructor; a fragment that the system recreates finds it again in
 * its activity by the id kept in its arguments.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String ARG_EDIT_TEXT_ID = "edit_text_id";

    public AppEditText editText;

    public DatePickerFragment() {
    }

    public DatePickerFragment(AppEditText editText) {
        super();
        this.editText = editText;
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_EDIT_TEXT_ID, editText.getId());
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (editText == null) {
            editText = getActivity().findViewById(getArguments().getInt(ARG_EDIT_TEXT_ID));
        }
        // The array order is day, month, year, with a zero-based month. For example, "05.03.1990"
        // gives {5, 2, 1990}.
        int[] date = getDateArray();
        int day = date[0];
        int month = date[1];
        int year = date[2];

        return new SpinnerDatePickerDialogBuilder()
                .context(getActivity())
                .callback(this)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(year, month, day)
                .build();
    }

    // Parses the edit text as day.month.year, falling back to today
    private int[] getDateArray() {
        int[] res = new int[3];
        String text = editText.getText().toString();
        if (text != null) {
            String[] split = text.split("\\.");
            if (split.length == 3) {
                try {
                    res[0] = Integer.valueOf(split[0]);
                    // The month is stored zero-based to match Calendar. A value outside 1 to 12 is
                    // passed on unchecked.
                    res[1] = Integer.valueOf(split[1]) - 1;
                    res[2] = Integer.valueOf(split[2]);
                    return res;
                } catch (NumberFormatException e) {
                    // do nothing
                }
            }
        }
        Calendar cal = Calendar.getInstance();
        res[0] = cal.get(Calendar.DAY_OF_MONTH);
        res[1] = cal.get(Calendar.MONTH);
        res[2] = cal.get(Calendar.YEAR);
        return res;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth, 0, 0);
        Date date = cal.getTime();

        // The output pattern comes from a string resource. It must stay parseable as
        // day.month.year, or reopening the picker falls back to today.
        DateFormat df = new SimpleDateFormat(getString(R.string.date_birthday_screen_format));
        editText.setText(df.format(date));
    }
}
