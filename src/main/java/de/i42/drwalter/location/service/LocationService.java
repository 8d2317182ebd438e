/*
 * Started service that, once it has location permission, registers for updates from every enabled
 * provider. Each new fix is written to a shared preference as "latitude,longitude", which
 * LocationProvider reads back and observes. isRunning lets callers check whether the service is
 * already active before starting it again. Updates are removed on destroy or before
 * re-registering.
 */
package de.i42.drwalter.location.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import de.i42.drwalter.core.utils.Preferences;
import de.i42.drwalter.location.model.LocationProvider;
import de.i42.drwalter.location.utils.LocationHelper;

/**
 * Takes location updates from every enabled provider while it runs and writes each position
 * into the preference LocationProvider.PREF_LOCATION_KEY as "latitude,longitude".
 */
public class LocationService extends Service implements LocationListener {
    /**
     * Updates come no more often than every 10 seconds.
     */
    private static final long MIN_TIME_MS = 10000;
    /**
     * Updates also require a movement of at least 10 metres.
     */
    private static final float MIN_DISTANCE_M = 10;

    /**
     * Scans the running services and matches on the fully qualified class name; Integer.MAX_VALUE
     * requests the whole list.
     */
    public static boolean isRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without permission there are no updates to take.
        if (!LocationHelper.isLocationAccessPermissionGranted(this)) {
            // Stops the service, so nothing is registered without permission.
            stopSelf();
            // Tells the system not to restart the service after it is killed.
            return START_NOT_STICKY;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Clears earlier registrations first, so repeated start commands do not attach this
        // listener twice.
        locationManager.removeUpdates(this);
        for (String provider : locationManager.getProviders(true)) {
            // Each enabled provider reports to this same listener.
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
        }
        // Asks the system to recreate the service if it is killed, so tracking resumes.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Double concatenation gives, for example, "52.52,13.405", which latLngToLocation splits
        // on the comma.
        Preferences.set(LocationProvider.PREF_LOCATION_KEY, location.getLatitude() + "," + location.getLongitude(), this);
    }

    // Abstract before API 30.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Enabling a provider while running does not add it; it is picked up on the next start
     * command.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * Disabling a provider is ignored; its registration stays until removeUpdates.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }
}
