/*
 * Each tap builds a new dialog from the adapter's items as they are at that moment. The filter
 * refills the shown rows and shownPositions together, so a tapped row's index maps back to its
 * position in the adapter. With no adapter set, the tap is not handled and no dialog opens.
 */
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the SearchableSpinner of a searchable spinner library that no registry here serves.
 * A Spinner whose tap opens a dialog with the given title: it lists the adapter's items, filters
 * them by the typed text (case-insensitive, anywhere in the item) and selects the tapped one.
 */
public class SearchableSpinner extends Spinner {

    private String title;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        // positions in the spinner's adapter of the items shown
        final List<Integer> shownPositions = new ArrayList<>();
        final ArrayAdapter<String> shownItems = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());

        EditText searchText = new EditText(getContext());
        searchText.setHint(android.R.string.search_go);
        ListView listView = new ListView(getContext());
        listView.setAdapter(shownItems);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(searchText);
        layout.addView(listView);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        TextWatcher filter = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase(Locale.getDefault());
                shownPositions.clear();
                shownItems.clear();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).toLowerCase(Locale.getDefault()).contains(query)) {
                        shownPositions.add(i);
                        shownItems.add(items.get(i));
                    }
                }
            }
        };
        filter.afterTextChanged(searchText.getText());
        searchText.addTextChangedListener(filter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(shownPositions.get(position));
            dialog.dismiss();
        });

        dialog.show();
        return true;
    }
}
