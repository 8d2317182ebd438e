/*
 * Sets up a PIN code through AuthenticatorManager once per process, then follows every activity's
 * lifecycle. Each activity is locked to portrait when it is created, and each resume asks the
 * manager whether to authenticate. A count of started activities decides when two local broadcast
 * receivers are registered and removed. The start receiver launches LocationService unless it is
 * already running, and the stop receiver only logs.
 */
package de.i42.drwalter.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.i42.drwalter.core.authenticator.AuthenticatorManager;
import de.i42.drwalter.location.service.LocationService;

public class PetCoMundoApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static final String APP_CLASS_NAME = PetCoMundoApplication.class.getName();
    /**
     * Action strings for the two local broadcasts, prefixed with the class name so they stay
     * distinct from other actions.
     */
    public static final String NOTIFICATION_KEY_START_LOCATION = APP_CLASS_NAME + ".NOTIFICATION_KEY_START_LOCATION";
    public static final String NOTIFICATION_KEY_STOP_LOCATION = APP_CLASS_NAME + ".NOTIFICATION_KEY_STOP_LOCATION";
    AuthenticatorManager authenticatorManager;
    /**
     * Number of activities that have started and not yet stopped; 0 means none is visible.
     */
    private int startedActivities;

    BroadcastReceiver startLocationServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The check means a repeated start broadcast does not call startService again while
            // the service is running.
            if (!LocationService.isRunning(LocationService.class, context)) {
                Intent intentService = new Intent(PetCoMundoApplication.this, LocationService.class);
                startService(intentService);
            }
        }
    };
    BroadcastReceiver stopLocationServiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("DrWalter", "STOP STOP STOP");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        authenticatorManager = new AuthenticatorManager();
        // Set up before the lifecycle callbacks are registered, because onActivityResumed already
        // uses the manager.
        authenticatorManager.setupPinCode(this);

        // Registering itself makes the callbacks below run for every activity in this process.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Disable screen-rotation
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("DrWalter", "onActivityStarted");
        // Receivers are registered when the first activity starts and removed in onActivityStopped
        // when the last one stops. Only broadcasts sent through LocalBroadcastManager in this
        // process reach them.
        if (startedActivities++ > 0) {
            return;
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
                startLocationServiceReceiver,
                new IntentFilter(NOTIFICATION_KEY_START_LOCATION)
        );
        LocalBroadcastManager.getInstance(this).registerReceiver(
                stopLocationServiceReceiver,
                new IntentFilter(NOTIFICATION_KEY_STOP_LOCATION)
        );
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Checked on every resume, so coming back to any activity can trigger authentication.
        if (authenticatorManager.needToAuthenticate(this)) {
            authenticatorManager.authenticate(this);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("DrWalter", "onActivityStopped");
        // The pre-decrement means only the stop that takes the count from 1 to 0 falls through to
        // unregister. This mirrors the post-increment in onActivityStarted, where only the start
        // that takes it from 0 to 1 registers.
        if (--startedActivities > 0) {
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(startLocationServiceReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopLocationServiceReceiver);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
