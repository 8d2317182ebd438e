/*
 * Exposes a location as LiveData by mapping a string-valued preference LiveData from
 * LocationProvider through LocationProvider.latLngToLocation. Both fields are built on the first
 * call and then kept. Later calls return the same LiveData instance, whatever Context they pass.
 */
package de.i42.drwalter.core.viewmodel;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import de.i42.drwalter.core.utils.SharedPreferenceStringLiveData;
import de.i42.drwalter.location.model.Location;
import de.i42.drwalter.location.model.LocationProvider;

public class LocationViewModel extends ViewModel {
    private LiveData<Location> locationLiveData;
    private SharedPreferenceStringLiveData sharedPreferenceStringLiveData;

    public LiveData<Location> getLocationLiveData(Context context) {

        // The Context is used only here, on the first call. The source LiveData then lives as long
        // as this ViewModel.
        if (sharedPreferenceStringLiveData == null) {
            sharedPreferenceStringLiveData = new LocationProvider().getLocationLiveData(context);
        }

        // The mapping runs once for each string the source emits, and observers of the returned
        // LiveData receive the converted Location.
        if (locationLiveData == null) {
            locationLiveData = Transformations.map(sharedPreferenceStringLiveData, new Function<String, Location>() {
                @Override
                public Location apply(String input) {
                    return LocationProvider.latLngToLocation(input);
                }
            });
        }

        return locationLiveData;
    }
}
