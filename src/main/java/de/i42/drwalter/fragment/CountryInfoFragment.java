/*
 * Lets the user pick a country from a searchable spinner and shows a notes tab and an info tab
 * beneath it. The view model comes from the activity scope, so it is shared with other fragments
 * of that activity and keeps the chosen index when this view is rebuilt. In onResume the fragment
 * observes the country list and the view model state. Each list update refills the spinner and
 * restores the stored index, or else looks the device's country up by ISO code. The selection
 * listener added in onStart writes the chosen country back into the view model and sets the
 * activity header to the country name. While the state reports an exception, list updates are
 * dropped.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.AppActivity;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.utils.DialogHelper;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.core.view.IconButton;
import de.i42.drwalter.countryinfo.adapter.TabAdapter;
import de.i42.drwalter.countryinfo.fragment.InfoTabFragment;
import de.i42.drwalter.countryinfo.fragment.NoteTabFragment;
import de.i42.drwalter.countryinfo.model.Country;
import de.i42.drwalter.countryinfo.viewmodel.CountryInfoViewModel;
import de.i42.drwalter.countryinfo.viewmodel.ViewModelState;
import de.i42.drwalter.location.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class CountryInfoFragment extends BaseFragment {

    IconButton currentCountryButton;
    SearchableSpinner countrySpinner;
    TabLayout tabLayout;
    ViewPager viewPager;

    ArrayAdapter<String> countryAdapter;
    TabAdapter tabAdapter;
    CountryInfoViewModel viewModel;

    /**
     * Written only by the state observer and read by handleLiveDataUpdate.
     */
    boolean hasError = false;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.country_info_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate with an empty list, so it outlives view recreation;
        // handleLiveDataUpdate fills it later.
        countryAdapter = new ArrayAdapter<>(getActivity(), R.layout.country_spinner_item, new ArrayList<String>());
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Scoped to the activity, so every fragment that asks the same activity gets the same
        // instance.
        viewModel = ViewModelProviders.of(getActivity()).get(CountryInfoViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country_info, container, false);

        countrySpinner = view.findViewById(R.id.country_spinner);
        currentCountryButton = view.findViewById(R.id.current_country_button);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);

        countrySpinner.setTitle(getString(R.string.country_info_choose_country));
        countrySpinner.setAdapter(countryAdapter);

        tabAdapter = new TabAdapter(getChildFragmentManager());
        tabAdapter.addFragment(new NoteTabFragment(), getString(R.string.country_info_notes));
        tabAdapter.addFragment(new InfoTabFragment(), getString(R.string.country_info_title));
        viewPager.setAdapter(tabAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // Gives each tab a custom view showing the adapter's page title. The first (notes) tab's
        // counter is set INVISIBLE rather than GONE, so it keeps its space and the two tab layouts
        // stay aligned.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.country_info_tab_layout);
            View tabView = tab.getCustomView();
            AppTextView title = tabView.findViewById(R.id.title);
            ConstraintLayout counter = tabView.findViewById(R.id.counter);
            title.setText(tabAdapter.getPageTitle(i));
            if (i == 0) {
                counter.setVisibility(View.INVISIBLE);
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        currentCountryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("DrWalter", "current country clicked!");
                // Passes true so that a lookup started by the user shows an alert when it fails.
                selectCountry(LocationHelper.getCurrentCountryIsoCode(getContext()), true);
            }
        });

        return view;
    }

    private void selectCountry(String countryCode, final boolean showAlert) {
        // Without a code no lookup is started; only a user-triggered call shows the alert.
        if (countryCode == null || countryCode.isEmpty()) {
            if (showAlert) {
                alertCouldntDetermineCurrentCountry();
            }
            return;
        }

        Log.d("DrWalter", "Trying to select country with country code=" + countryCode);

        // Each call observes the lookup until its first answer, and only while this view lives.
        final LiveData<Country> lookup = viewModel.getCountryByIso(countryCode);
        lookup.observe(getViewLifecycleOwner(), new Observer<Country>() {
            @Override
            public void onChanged(final Country country) {
                // The observer removes itself on its first answer, so later changes to the same
                // LiveData cannot move the spinner again.
                lookup.removeObserver(this);
                // A result of -1 is treated as "country not in the spinner list".
                int index = viewModel.getIndexForCountry(country);
                if (index != -1) {
                    // Changing the selection triggers the listener set in onStart, and that
                    // listener stores the country in the view model.
                    countrySpinner.setSelection(index, true);
                } else if (showAlert) {
                    alertCouldntDetermineCurrentCountry();
                }
            }
        });
    }

    private void alertCouldntDetermineCurrentCountry() {
        // The alert is given an empty title and only a message.
        DialogHelper.alert("", getString(R.string.country_info_alert_current_country), getContext());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart, after onCreateView has bound the spinner; each start replaces the
        // previous listener.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A position without a country yields null, and then the selection is ignored.
                Country country = viewModel.getCountryAtIndex(position);
                if (country != null) {
                    int countryId = country.id;
                    String countryName = country.name;
                    Log.d("DrWalter", "selected in spinner -> country id=" + countryId);
                    // The view model gets the index, then the ISO code, then currentCountryChanged
                    // with the id.
                    viewModel.setCurrentCountryIndex(position);
                    viewModel.setCurrentCountry(country.iso);
                    viewModel.currentCountryChanged(countryId);

                    FragmentActivity activity = getActivity();
                    // The header is only retitled when the host is an AppActivity; other hosts
                    // skip this step.
                    if (activity instanceof AppActivity) {
                        ((AppActivity)activity).setHeaderTitle(countryName.toUpperCase());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Observing with the view lifecycle owner removes these observers when the view is
        // destroyed; those of an earlier resume are removed first.
        LiveData<List<Country>> countries = viewModel.getCountries();
        countries.removeObservers(getViewLifecycleOwner());
        countries.observe(getViewLifecycleOwner(), new Observer<List<Country>>() {
            @Override
            public void onChanged(List<Country> countries) {
                handleLiveDataUpdate(countries);
            }
        });

        // While an error is shown the country list is not updated
        viewModel.getState().removeObservers(getViewLifecycleOwner());
        viewModel.getState().observe(getViewLifecycleOwner(), new Observer<ViewModelState>() {
            @Override
            public void onChanged(ViewModelState state) {
                // Updated on every state change; handleLiveDataUpdate reads it.
                hasError = state.hasException();
            }
        });
    }

    private void handleLiveDataUpdate(final List<Country> countries) {
        // An update that arrives while hasError is true is dropped, so the spinner keeps its
        // previous entries.
        if (hasError) {
            return;
        }

        List<String> countryStrings = new ArrayList<>();
        for (Country country : countries) {
            countryStrings.add(country.name);
        }

        countryAdapter.clear();
        countryAdapter.addAll(countryStrings);
        countryAdapter.notifyDataSetChanged();

        int currentCountryIndex = viewModel.getCurrentCountryIndex();
        // The stored index is used only if it fits the new list. For example, a stored index of 5
        // with 3 countries falls through to the location lookup.
        if (currentCountryIndex != -1 && currentCountryIndex < countryStrings.size()) {
            countrySpinner.setSelection(currentCountryIndex);
        } else {
            String currentCountryIso = LocationHelper.getCurrentCountryIsoCode(getContext());
            if (currentCountryIso == null || currentCountryIso.isEmpty()) {
                // When the location gives no country, "de" is used as the fallback.
                currentCountryIso = "de";
            }
            // The code is upper-cased, for example "de" becomes "DE". showAlert is false, so an
            // automatic selection that fails stays silent.
            selectCountry(currentCountryIso.toUpperCase(), false);
        }
    }
}
