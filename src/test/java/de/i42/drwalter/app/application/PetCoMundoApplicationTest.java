/*
 * Robolectric tests for the application's activity and location handling, run on a device prepared
 * by device(true) from LocationTestSupport. They check that a plain activity is locked to portrait
 * and that turning GPS on starts LocationService once the main looper runs. They also check that
 * the start and stop location broadcasts still find receivers when two activities overlap, and
 * that the service can be started with only the application at hand.
 */
package de.i42.drwalter.app.application;

import static de.i42.drwalter.location.LocationTestSupport.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.i42.drwalter.app.AppTestSupport;
import de.i42.drwalter.location.service.LocationService;
import de.i42.drwalter.location.utils.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PetCoMundoApplicationTest extends AppTestSupport {

    @Test
    public void activitiesArePortraitAndGpsOnStartsLocationServiceThroughTheReceiver() {
        Application app = device(true);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The activity is a plain Activity with none of the app's own code, so the portrait
        // orientation it reports is set from outside it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());

        LocationHelper.enableGPS(app);
        // Right after enableGPS nothing is started; LocationService starts only once idle() runs
        // the pending main looper work.
        assertNull(shadowOf(app).getNextStartedService());
        idle();
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theReceiverStaysWhileTheNextActivityStartsBeforeThePreviousStops() {
        Application app = device(true);
        // The second activity is set up before the first one is paused and stopped, as in a normal
        // switch between screens; stopping the first must not remove the receivers.
        ActivityController<Activity> previous = Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();
        previous.pause().stop();

        // the broadcasts still reach the app's receivers
        assertTrue(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(PetCoMundoApplication.NOTIFICATION_KEY_START_LOCATION)));
        assertTrue(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(PetCoMundoApplication.NOTIFICATION_KEY_STOP_LOCATION)));
    }

    @Test
    public void launchWithGpsOnStartsLocationServiceWithoutStartedActivity() {
        // AppActivity.onCreate starts the service before any activity is started
        Application app = device(true);
        // startLocationService gets only the application, with no activity created in this test.
        LocationHelper.startLocationService(app);
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
