/*
 * Robolectric test of the map tab: the app starts with permission, GPS on and a position in
 * Munich, the recorded LocationService start is run by hand, and tab 2 is opened. The GoogleMap
 * handed out by the fragment's MapView is then checked for camera and marker, before and after the
 * device moves.
 */
package de.i42.drwalter.fragment;

import static de.i42.drwalter.location.LocationTestSupport.device;
import static de.i42.drwalter.location.LocationTestSupport.moveTo;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import de.i42.drwalter.R;
import de.i42.drwalter.app.AppTestSupport;
import de.i42.drwalter.app.activity.AppActivity;
import de.i42.drwalter.core.view.TabBarItem;
import de.i42.drwalter.location.service.LocationService;
import de.i42.drwalter.location.utils.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MyPositionFragmentTest extends AppTestSupport {

    @Test
    public void mapStandsOnLastPositionAndMarkerFollowsUpdates() {
        Application app = device(true);
        registered();
        LocationHelper.enableGPS(app);
        // The position is reported before launch, so it is already the last known one when the map
        // opens.
        moveTo(48.137, 11.575);
        AppActivity activity = launch();
        // Robolectric only records started services: run the location service the app started
        Intent service;
        // Recorded service starts are skipped until the LocationService intent; if none was
        // started, getNextStartedService returns null and the loop ends with a
        // NullPointerException.
        do {
            service = Shadows.shadowOf(app).getNextStartedService();
        } while (!LocationService.class.getName().equals(service.getComponent().getClassName()));
        // create() followed by startCommand with flags 0 and start id 1 runs the service once, in
        // the test thread.
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        views(activity.findViewById(R.id.main_activity_tabbar), TabBarItem.class).get(2).performClick();
        idle();
        MyPositionFragment fragment = (MyPositionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MyPositionFragment.class.getName());
        // A one-element array lets the lambda store the map; getMapAsync posts the callback to the
        // main looper, so map[0] stays null until that post has run and is read only after idle().
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) fragment.getView().findViewById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        idle();

        assertAt(48.137, 11.575, map[0].getCameraPosition().target);
        // Zoom is compared with a delta of 0, so it must be exactly 12.
        assertEquals(12, map[0].getCameraPosition().zoom, 0);
        assertEquals(1, map[0].getMarkers().size());
        assertAt(48.137, 11.575, map[0].getMarkers().get(0).getPosition());

        // After the move the marker count must still be 1, so the old marker has to be removed
        // rather than a second one added beside it.
        moveTo(48.2, 11.6);
        assertEquals(1, map[0].getMarkers().size());
        assertAt(48.2, 11.6, map[0].getMarkers().get(0).getPosition());
    }

    /**
     * Compares a LatLng with the expected degrees, to within 1e-9.
     */
    private static void assertAt(double latitude, double longitude, LatLng position) {
        assertEquals(latitude, position.latitude, 1e-9);
        assertEquals(longitude, position.longitude, 1e-9);
    }
}
