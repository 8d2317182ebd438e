/*
 * Shows the activity's country topics in an expandable list and opens a detail screen when a
 * section is tapped. Topics and a load state come from a view model shared across the activity.
 * While the state reports an exception, topic updates are ignored. Otherwise an empty topic list
 * shows a no-data text, and a non-empty one refills the adapter.
 */
package de.i42.drwalter.countryinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.i42.drwalter.R;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.countryinfo.activity.InfoDetailActivity;
import de.i42.drwalter.countryinfo.adapter.InfosListAdapter;
import de.i42.drwalter.countryinfo.viewmodel.CountryInfoViewModel;
import de.i42.drwalter.countryinfo.viewmodel.ViewModelState;

import java.util.ArrayList;
import java.util.List;

public class InfoTabFragment extends Fragment implements InfosListAdapter.OnSectionClickListener {

    CountryInfoViewModel viewModel;

    ExpandableListView listView;
    AppTextView textView;

    /**
     * Set by the state observer and read by handleLiveDataUpdate; it starts false, so topics show
     * before any state arrives.
     */
    boolean hasError = false;
    InfosListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so other fragments of the same activity that ask for this class
        // get the same instance and data.
        viewModel = ViewModelProviders.of(getActivity()).get(CountryInfoViewModel.class);
        // The adapter is made once per fragment with an empty list and attached to each new list
        // view in onCreateView, so it outlives view recreation.
        adapter = new InfosListAdapter(getActivity(), new ArrayList<CountryInfoViewModel.TopicData>());
        adapter.setOnSectionClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View infoView = inflater.inflate(R.layout.fragment_country_info_info, container, false);

        textView = infoView.findViewById(R.id.text);
        listView = infoView.findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        return infoView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel.getTopicData().observe(this.getViewLifecycleOwner(), new Observer<List<CountryInfoViewModel.TopicData>>() {
            @Override
            public void onChanged(List<CountryInfoViewModel.TopicData> topicDataList) {
                handleLiveDataUpdate(topicDataList);
            }
        });

        viewModel.getState().observe(this.getViewLifecycleOwner(), new Observer<ViewModelState>() {
            @Override
            public void onChanged(ViewModelState viewModelState) {
                // Only a flag is set here; unlike the notes tab, no error text is shown.
                if (viewModelState.hasException()) {
                    hasError = true;
                } else {
                    hasError = false;
                }
            }
        });

    }

    private void handleLiveDataUpdate(List<CountryInfoViewModel.TopicData> topics) {
        // While hasError is set, the list and the text keep whatever they last showed.
        if (hasError) {
            return;
        }

        if (topics.size() == 0) {
            showText(getString(R.string.country_info_no_data));
        } else {
            showList();
            // Clearing before reload replaces the shown topics rather than adding to them.
            adapter.clear();
            adapter.reload(topics);
        }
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
    public void onSectionClick(String topicName, int topicId, List<Integer> sectionIds) {
        Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
        intent.putExtra("EXTRA_TOPIC_NAME", topicName);
        intent.putExtra("EXTRA_TOPIC_ID", topicId);
        // The cast requires sectionIds to be an ArrayList. The detail screen gets the topic name,
        // the topic id and the section ids as extras.
        intent.putIntegerArrayListExtra("EXTRA_SECTION_IDS", (ArrayList<Integer>) sectionIds);
        startActivity(intent);
    }
}
