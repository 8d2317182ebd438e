package de.i42.drwalter.location.model;

import android.content.Context;
import android.location.LocationManager;

import de.i42.drwalter.core.utils.Preferences;
import de.i42.drwalter.core.utils.SharedPreferenceStringLiveData;
import de.i42.drwalter.location.utils.LocationHelper;

/**
 * Hands out the device position: the last known one, and the one that LocationService keeps
 * writing into the preference PREF_LOCATION_KEY as "latitude,longitude".
 */
public class LocationProvider {
    public static final String PREF_LOCATION_KEY = "location";

    /**
     * The newest position the LocationManager knows, else the last one stored, else 0, 0.
     * Without location permission only the stored one is used.
     */
    public Location getLastKnownLocation(Context context) {
        android.location.Location last = null;
        if (LocationHelper.isLocationAccessPermissionGranted(context)) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers count; the newest fix wins, whatever its accuracy.
            for (String provider : locationManager.getProviders(true)) {
                android.location.Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        }
        if (last != null) {
            return new Location(last.getLatitude(), last.getLongitude());
        }
        // The empty default makes this 0, 0 when no position was ever stored.
        return latLngToLocation(Preferences.get(PREF_LOCATION_KEY, "", context));
    }

    public SharedPreferenceStringLiveData getLocationLiveData(Context context) {
        // Emits the raw stored string, "" until the first position is written.
        return new SharedPreferenceStringLiveData(Preferences.getSharedPreferences(context), PREF_LOCATION_KEY, "");
    }

    /**
     * Reads "latitude,longitude" as LocationService writes it; no position stored gives 0, 0.
     */
    public static Location latLngToLocation(String latLng) {
        // Anything other than exactly one comma gives 0, 0, and parseDouble throws on a part that
        // is not a number; "52.5,13.4" gives 52.5, 13.4.
        String[] parts = latLng == null ? new String[0] : latLng.split(",");
        if (parts.length != 2) {
            return new Location(0, 0);
        }
        return new Location(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }
}
