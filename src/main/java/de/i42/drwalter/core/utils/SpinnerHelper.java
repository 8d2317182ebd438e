/*
 * Fills a Spinner with the given strings through an ArrayAdapter that uses separate item and
 * dropdown layouts.
 */
package de.i42.drwalter.core.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import de.i42.drwalter.R;

import java.util.List;

public class SpinnerHelper {

    public static void populateSpinner(Context context, Spinner spinner, List<String> items)
    {
        // Appends a blank last choice to the caller's own list, so the list must be modifiable.
        items.add("");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.registration_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
