/*
 * Robolectric test of LocationService: a position reported while a first service runs with
 * permission stays stored after onDestroy. A second service, started after the permission is
 * denied, must stop itself, while LocationProvider still returns the stored position.
 */
package de.i42.drwalter.location;

import static de.i42.drwalter.location.LocationTestSupport.device;
import static de.i42.drwalter.location.LocationTestSupport.moveTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import de.i42.drwalter.app.AppTestSupport;
import de.i42.drwalter.location.model.Location;
import de.i42.drwalter.location.model.LocationProvider;
import de.i42.drwalter.location.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest extends AppTestSupport {

    @Test
    public void withoutPermissionServiceStopsAndLastPositionIsTheStoredOne() {
        Application app = device(true);
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        // 50.1, 8.7 is reported while the first service runs, and it is the value read back at the
        // end.
        moveTo(50.1, 8.7);
        service.onDestroy();

        // Only the permission changes here; the app returned by the first call is still used for
        // the lookup below.
        device(false);
        LocationService refused = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(refused).isStoppedBySelf());
        Location last = new LocationProvider().getLastKnownLocation(app);
        assertEquals(50.1, last.getLatitude(), 1e-9);
        assertEquals(8.7, last.getLongitude(), 1e-9);
    }
}
