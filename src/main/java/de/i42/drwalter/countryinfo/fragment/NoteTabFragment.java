/*
 * Shows the notes of the activity's country in a list and opens a note detail screen on a tap.
 * Notes and a load state come from a view model shared across the activity. An exception in the
 * state shows its message and blocks later note updates until a state without an exception
 * arrives. An empty list shows a no-data text, and a non-empty one replaces the adapter's content.
 */
package de.i42.drwalter.countryinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.i42.drwalter.R;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.countryinfo.activity.NoteDetailActivity;
import de.i42.drwalter.countryinfo.adapter.NoteListAdapter;
import de.i42.drwalter.countryinfo.viewmodel.CountryInfoViewModel;
import de.i42.drwalter.countryinfo.viewmodel.ViewModelState;

import java.util.ArrayList;
import java.util.List;

public class NoteTabFragment extends Fragment implements NoteListAdapter.OnNoteClickListener {

    CountryInfoViewModel viewModel;

    ListView listView;
    AppTextView textView;

    /**
     * Written by the state observer and read by handleLiveDataUpdate; it stays false until a state
     * with an exception arrives.
     */
    boolean hasError = false;
    NoteListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this tab reads the same view model instance as the other
        // fragments of the activity.
        viewModel = ViewModelProviders.of(getActivity()).get(CountryInfoViewModel.class);
        // Made once per fragment with an empty list and attached to each new list view, so it
        // lives across view recreation.
        adapter = new NoteListAdapter(getActivity(), new ArrayList<CountryInfoViewModel.NoteData>());
        adapter.setOnNoteClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View noteView = inflater.inflate(R.layout.fragment_country_info_note, container, false);

        textView = noteView.findViewById(R.id.status_text);
        listView = noteView.findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        return noteView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are added once per view with the view as owner, so they go with the view.
        viewModel.getNoteData().observe(getViewLifecycleOwner(), new Observer<List<CountryInfoViewModel.NoteData>>() {
            @Override
            public void onChanged(List<CountryInfoViewModel.NoteData> noteDataList) {
                handleLiveDataUpdate(noteDataList);
            }
        });

        viewModel.getState().observe(getViewLifecycleOwner(), new Observer<ViewModelState>() {
            @Override
            public void onChanged(ViewModelState viewModelState) {
                if (viewModelState.hasException()) {
                    // The message replaces the list on screen at once; note updates are then
                    // skipped while the flag stays set.
                    showText(viewModelState.getMessage());
                    hasError = true;
                } else {
                    hasError = false;
                }
            }
        });
    }

    private void handleLiveDataUpdate(List<CountryInfoViewModel.NoteData> notes) {
        if (hasError) {
            return;
        }

        if (notes.size() == 0) {
            showText(getString(R.string.country_info_no_data));
        } else {
            showList();

            // The old notes are removed before the new ones are added, and the list is then told
            // to redraw.
            adapter.clear();
            adapter.addAll(notes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects each note's text in list order and logs each note's text and state at debug level.
     */
    private List<String> getTexts(List<CountryInfoViewModel.NoteData> noteDataList) {
        List<String> texts = new ArrayList<>();
        for (CountryInfoViewModel.NoteData noteData : noteDataList) {
            Log.d("DrWalter", noteData.text + " " + noteData.state);
            texts.add(noteData.text);
        }
        return texts;
    }

    private void showText(String text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    @Override
    public void onNoteClick(List<Integer> noteIds) {
        Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
        // The cast requires noteIds to be an ArrayList; the detail screen receives all the ids as
        // one extra.
        intent.putIntegerArrayListExtra("EXTRA_NOTE_IDS", (ArrayList<Integer>) noteIds);
        startActivity(intent);
    }
}
