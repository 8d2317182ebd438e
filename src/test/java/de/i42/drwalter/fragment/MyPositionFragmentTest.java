package de.i42.drwalter.fragment;

import static de.i42.drwalter.location.LocationTestSupport.device;
import static de.i42.drwalter.location.LocationTestSupport.host;
import static de.i42.drwalter.location.LocationTestSupport.idle;
import static de.i42.drwalter.location.LocationTestSupport.moveTo;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import de.i42.drwalter.R;
import de.i42.drwalter.location.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPositionFragmentTest {

    @Test
    public void mapStandsOnLastPositionAndMarkerFollowsUpdates() throws Exception {
        device(true);
        moveTo(48.137, 11.575);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        MyPositionFragment fragment = host(new MyPositionFragment());
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) fragment.getView().findViewById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idle();

        assertAt(48.137, 11.575, map[0].getCameraPosition().target);
        assertEquals(12, map[0].getCameraPosition().zoom, 0);
        assertEquals(1, map[0].getMarkers().size());
        assertAt(48.137, 11.575, map[0].getMarkers().get(0).getPosition());

        moveTo(48.2, 11.6);
        assertEquals(1, map[0].getMarkers().size());
        assertAt(48.2, 11.6, map[0].getMarkers().get(0).getPosition());
    }

    private static void assertAt(double latitude, double longitude, LatLng position) {
        assertEquals(latitude, position.latitude, 1e-9);
        assertEquals(longitude, position.longitude, 1e-9);
    }
}
