/*
 * Shows a map with one red marker at the user's position. When the map is ready, the marker is
 * placed at the last known location and the camera moves there. Later locations from a
 * LocationViewModel LiveData move the marker. Every lifecycle call is forwarded to the MapView,
 * and its saved state is kept in its own nested Bundle.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;
import de.i42.drwalter.core.viewmodel.LocationViewModel;
import de.i42.drwalter.location.model.Location;
import de.i42.drwalter.location.model.LocationProvider;

public class MyPositionFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Key of the nested Bundle that holds the MapView's own saved state.
     */
    private static final String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";

    private MapView mapView;
    private GoogleMap googleMap;
    /**
     * The one marker on the map; it is replaced, not added to, on each update.
     */
    private Marker currentPositionMarker;
    private LocationViewModel model;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.my_position_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModel scoped to this fragment, so it lives through configuration changes.
        model = ViewModelProviders.of(this).get(LocationViewModel.class);
        final Observer<de.i42.drwalter.location.model.Location> locationObserver = new Observer<de.i42.drwalter.location.model.Location>() {
            @Override
            public void onChanged(@Nullable final de.i42.drwalter.location.model.Location location) {
                Log.d("DrWalter", "MyPositionFragment UPDATE");
                // Updates that arrive before the map is ready, or with a null location, are
                // dropped; the marker then appears through onMapReady.
                if (googleMap != null && location != null) {
                    LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                    setCurrentPositionMarker(position);
                }
            }
        };

        // Observes with the fragment as lifecycle owner, so updates arrive only while the fragment
        // is started.
        model.getLocationLiveData(getContext()).observe(this, locationObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_position, container, false);

        // Restores only the map's nested bundle; on a first start the MapView gets null and starts
        // fresh.
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY);
        }
        mapView = view.findViewById(R.id.map);
        mapView.onCreate(mapViewBundle);
        mapView.setActivated(false);

        // The map loads asynchronously; googleMap stays null until onMapReady runs.
        mapView.getMapAsync(this);

        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reuses an existing nested bundle if present, otherwise creates and attaches one before
        // the MapView writes into it.
        Bundle mapViewBundle = outState.getBundle(MAP_VIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBundle);
        }

        mapView.onSaveInstanceState(mapViewBundle);
    }

    /**
     * These overrides pass each fragment lifecycle step on to the MapView, which has to get them
     * to manage its resources.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.googleMap = googleMap;

        // The first position comes from the last known location, not from the LiveData, so the map
        // has a marker right away.
        Location loc = new LocationProvider().getLastKnownLocation(getContext());
        LatLng currentPosition = new LatLng(loc.getLatitude(), loc.getLongitude());
        setCurrentPositionMarker(currentPosition);
        // Zoom level 12 centres the camera on the position at roughly city scale.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 12));
    }

    private void setCurrentPositionMarker(LatLng position) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        // Removing the previous marker first means repeated updates keep exactly one marker on the
        // map.
        if (currentPositionMarker != null) {
            currentPositionMarker.remove();
        }
        currentPositionMarker = googleMap.addMarker(markerOptions);
    }
}
