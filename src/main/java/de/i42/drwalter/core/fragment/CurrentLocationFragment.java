/*
 * Shows a GPS switch with the current coordinates and a resolved address. Location updates come
 * from a LocationViewModel observed in onCreate; while the switch is checked, each update shows
 * the coordinates and, if a Geocoder is present, starts FetchAddressIntentService, whose
 * AddressResultReceiver writes the address back into the view. Toggling the switch runs
 * onCheckedChanged first and then onClick, which turns the switch back off when permission or
 * location services are missing. A parent fragment implementing OnSwitchButtonChangeListener is
 * attached in onStart, detached in onStop, and told about every switch change.
 */
package de.i42.drwalter.core.fragment;

import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.DialogHelper;
import de.i42.drwalter.core.viewmodel.LocationViewModel;
import de.i42.drwalter.location.model.Location;
import de.i42.drwalter.location.model.LocationProvider;
import de.i42.drwalter.location.service.FetchAddressIntentService;
import de.i42.drwalter.location.utils.LocationHelper;

public class CurrentLocationFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * These views are assigned only in onCreateView, so they are null until the view exists.
     */
    TextView addressTextView;
    TextView coordinatesTextView;
    Switch switchButton;
    ImageView imageView;
    /**
     * Set in onStart only when the parent fragment implements the interface; otherwise it stays
     * null and no one is notified.
     */
    private OnSwitchButtonChangeListener onSwitchButtonChangeListener;

    private LocationViewModel model;

    @Override
    public void onClick(View v) {
        // A Switch toggles before its click listener runs, so isChecked is already the new state
        // and onCheckedChanged has already fired (and turned nothing on without permission).
        if (switchButton.isChecked()) {
            // The same check as at the top of onCheckedChanged, so the two methods agree on when
            // the switch may stay on.
            if (!LocationHelper.isLocationAccessPermissionGranted(getActivity().getApplicationContext())
                    || !LocationHelper.isLocationEnabled(getActivity().getApplicationContext())) {
                switchButton.setOnClickListener(null);
                // Unchecking here fires onCheckedChanged with false, which shows the off state,
                // calls disableGPS and notifies the listener.
                switchButton.setChecked(!switchButton.isChecked());
                switchButton.setOnClickListener(this);

                DialogHelper.alert(getString(R.string.enable_gps_but_permissions_not_granted_dialog_title),
                        getString(R.string.enable_gps_but_permissions_not_granted_dialog_text),
                        getActivity());
            }
        }
    }


    /**
     * The Handler is created on the calling thread, the main thread for both callers here, so
     * onReceiveResult runs there and may touch the views.
     */
    protected void startIntentService(Location location) {
        Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);
        intent.putExtra("de.i42.drwalter.location.RECEIVER", new AddressResultReceiver(new Handler()));
        intent.putExtra("de.i42.drwalter.location.LOCATION_LATITUDE_DATA_EXTRA", location.getLatitude());
        intent.putExtra("de.i42.drwalter.location.LOCATION_LONGITUDE_DATA_EXTRA", location.getLongitude());
        getActivity().startService(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this fragment, so it outlives configuration changes of the
        // fragment.
        model = ViewModelProviders.of(this).get(LocationViewModel.class);
        Observer<Location> locationObserver = new Observer<Location>() {
            @Override
            public void onChanged(Location location) {

                // Updates that arrive before onCreateView has assigned the switch are dropped, as
                // are updates while the switch is off.
                if (switchButton != null) {
                    if (switchButton.isChecked()) {
                        Log.d("DrWalter", "CurrentLocationFragment UPDATE");
                        coordinatesTextView.setText(String.format(getString(R.string.my_position_gps_location), location.toString()));
                        if (Geocoder.isPresent()) {
                            startIntentService(location);
                        }
                    }
                }

            }
        };

        // Observing with the fragment as owner delivers updates only while it is started and
        // removes the observer when it is destroyed.
        model.getLocationLiveData(getContext()).observe(this, locationObserver);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_location, container, false);

        imageView = view.findViewById(R.id.gps_icon);
        addressTextView = view.findViewById(R.id.gps_address);
        coordinatesTextView = view.findViewById(R.id.gps_coordinates);
        switchButton = view.findViewById(R.id.switch_button);

        addressTextView.setText("");
        coordinatesTextView.setText("");

        // The initial state comes from the device GPS state, not from the switch's saved state.
        if (LocationHelper.isGPSOn(getActivity().getApplicationContext())) {
            switchButton.setChecked(true);
            imageView.setImageResource(R.drawable.ic_gps_on);
            addressTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSelected));
            LocationProvider locationProvider = new LocationProvider();
            locationProvider.getLastKnownLocation(getContext());
            coordinatesTextView.setVisibility(View.VISIBLE);

        } else {
            switchButton.setChecked(false);
            imageView.setImageResource(R.drawable.ic_gps_off);
            addressTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGpsOff));
            addressTextView.setText(R.string.my_position_gps_off);
            coordinatesTextView.setText("");
            coordinatesTextView.setVisibility(View.GONE);
        }

        // Listeners are attached only after the initial setChecked, so setting up the view neither
        // calls enableGPS nor notifies the parent.
        switchButton.setOnClickListener(this);
        switchButton.setOnCheckedChangeListener(this);

        return view;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Location location;
        Log.d("DrWalter", "switch button is " + isChecked);

        // Without permission or location services nothing is turned on; onClick, which runs next,
        // turns the switch back off and tells the user.
        if (isChecked && (!LocationHelper.isLocationAccessPermissionGranted(getActivity().getApplicationContext())
                || !LocationHelper.isLocationEnabled(getActivity().getApplicationContext()))) {
            return;
        }

        // Turning on reads the last known location, starts address lookup, shows the coordinates
        // and then calls enableGPS.
        if (isChecked) {
            imageView.setImageResource(R.drawable.ic_gps_on);
            addressTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSelected));
            LocationProvider locationProvider = new LocationProvider();
            location = locationProvider.getLastKnownLocation(getContext());
            if (Geocoder.isPresent()) {
                startIntentService(location);
            }
            coordinatesTextView.setText(String.format(getString(R.string.my_position_gps_location), location.toString()));
            coordinatesTextView.setVisibility(View.VISIBLE);
            LocationHelper.enableGPS(getActivity().getApplicationContext());
        } else {
            imageView.setImageResource(R.drawable.ic_gps_off);
            addressTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGpsOff));
            addressTextView.setText(R.string.my_position_gps_off);
            coordinatesTextView.setText("");
            coordinatesTextView.setVisibility(View.GONE);
            LocationHelper.disableGPS(getActivity().getApplicationContext());

        }

        // The parent hears both on and off, including the off caused when onClick reverts the
        // switch.
        if (onSwitchButtonChangeListener != null)
            onSwitchButtonChangeListener.OnSwitchButtonChange(isChecked);
    }


    @Override
    public void onStart() {
        super.onStart();

        // If parent Fragment implements the listener interface, then retrieve it.
        Fragment parentFragment = getParentFragment();
        // instanceof is false for a null parent, so a fragment without a parent gets no listener.
        if (parentFragment instanceof OnSwitchButtonChangeListener) {
            this.onSwitchButtonChangeListener = (OnSwitchButtonChangeListener) parentFragment;
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        // Clean up the listener (it's a new parent).
        this.onSwitchButtonChangeListener = null;
    }


    public interface OnSwitchButtonChangeListener {
        void OnSwitchButtonChange(boolean isActive);

    }


    /**
     * An inner class, so it writes straight into the fragment's address view.
     */
    class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A missing bundle is ignored and the address view keeps its text.
            if (resultData == null) {
                return;
            }

            // Address string or error message sent from the intent service.
            String addressOutput = resultData.getString("de.i42.drwalter.location.RESULT_DATA_KEY");
            if (addressOutput == null) {
                addressOutput = "";
            }

            // Result code 0 signals a successfully resolved address
            if (resultCode == 0) {
                Log.d("DrWalter", "address found: " + addressOutput);
                // The lookup can finish after the switch was turned off; this check keeps the
                // address from replacing the GPS-off text.
                if (switchButton.isChecked())
                    addressTextView.setText(addressOutput);
            }

        }
    }

}
