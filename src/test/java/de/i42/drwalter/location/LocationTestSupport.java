/*
 * Static helpers that set up the location side of the device in Robolectric. device() prepares the
 * application (customer preference, location permission, GPS provider), and moveTo() reports a GPS
 * fix through the shadow LocationManager. Tests call device() before launching anything, while
 * moveTo() is used both before and after launch.
 */
package de.i42.drwalter.location;

import static de.i42.drwalter.app.AppTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: the device's location (Robolectric's LocationManager).
 */
public class LocationTestSupport {

    /**
     * Signed in (no sign-in request on resume), location permission as given, GPS provider on.
     */
    public static Application device(boolean permission) {
        Application app = RuntimeEnvironment.getApplication();
        // The customer preference is written on every call, whatever permission is given.
        Preferences.set(DefaultConfig.getInstance(app).getPrefCustomerKey(), "customer", app);
        if (permission) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // The GPS provider is turned on in both branches, so a test with denied permission differs
        // from the others only in the permission.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return app;
    }

    private static LocationManager locationManager() {
        // The LocationManager is looked up again on each call, from the current application.
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A new GPS position, as the device reports it.
     */
    public static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // setTime gives the fix the current wall-clock time in milliseconds.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
        // Each move ends with idle(), so callers such as MyPositionFragmentTest assert right after
        // moveTo with no idle() of their own.
        idle();
    }
}
