package de.i42.drwalter.location.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.i42.drwalter.app.application.PetCoMundoApplication;
import de.i42.drwalter.core.utils.Preferences;
import de.i42.drwalter.location.model.Location;
import de.i42.drwalter.location.model.LocationProvider;
import de.i42.drwalter.location.service.LocationService;

import java.io.IOException;
import java.util.List;

/**
 * The app's own GPS switch (kept in Preferences), the device's location state and the start and
 * stop of LocationService.
 */
public class LocationHelper {
    /**
     * The switch is kept as the string "true" or "false", because Preferences stores strings. Any
     * other stored value reads as off.
     */
    private static final String PREF_GPS_ON_KEY = "gps_on";

    /**
     * Only one listener is held at a time. A later call to setGpsStateChangeListener replaces it,
     * and null stops all notices.
     */
    private static OnGPSStateChangeListener gpsStateChangeListener;

    public static boolean isLocationAccessPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the device has GPS or network location turned on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isGPSOn(Context context) {
        // When the key was never written, the default "false" applies, so the app's GPS switch
        // starts off.
        return Boolean.parseBoolean(Preferences.get(PREF_GPS_ON_KEY, "false", context));
    }

    public static void enableGPS(Context context) {
        // The preference is written first, so the service and the listener both see the new state
        // if they call isGPSOn.
        Preferences.set(PREF_GPS_ON_KEY, "true", context);
        startLocationService(context);
        notifyGpsStateChange(true);
    }

    public static void disableGPS(Context context) {
        Preferences.set(PREF_GPS_ON_KEY, "false", context);
        // Stopping a service that is not running does nothing, so disabling twice is harmless.
        context.stopService(new Intent(context, LocationService.class));
        notifyGpsStateChange(false);
    }

    /**
     * One listener at a time (the tab bar); it hears every later switch of the GPS.
     */
    public static void setGpsStateChangeListener(OnGPSStateChangeListener listener) {
        gpsStateChangeListener = listener;
    }

    private static void notifyGpsStateChange(boolean enabled) {
        if (gpsStateChangeListener != null) {
            gpsStateChangeListener.onGPSStateChange(enabled);
        }
    }

    /**
     * Asks the application's receiver to start LocationService. The receiver listens only while an
     * activity is started, so when no one hears the broadcast the service is started here.
     */
    public static void startLocationService(Context context) {
        Intent broadcast = new Intent(PetCoMundoApplication.NOTIFICATION_KEY_START_LOCATION);
        // sendBroadcast returns false when no receiver matched. The service is started directly
        // only then, and only unless isRunning already reports it, so it is not started twice.
        if (!LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast)
                && !LocationService.isRunning(LocationService.class, context)) {
            context.startService(new Intent(context, LocationService.class));
        }
    }

    /**
     * The upper-case ISO code of the country of the last known position, "" when unknown.
     */
    public static String getCurrentCountryIsoCode(Context context) {
        Location location = new LocationProvider().getLastKnownLocation(context);
        try {
            // At most one address is asked for. An IOException from the geocoder falls through to
            // the "" result below.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryCode() != null) {
                // For example, a code "de" comes back as "DE".
                return addresses.get(0).getCountryCode().toUpperCase();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public interface OnGPSStateChangeListener {
        void onGPSStateChange(boolean enabled);
    }
}
