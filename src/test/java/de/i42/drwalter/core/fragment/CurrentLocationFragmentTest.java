package de.i42.drwalter.core.fragment;

import static de.i42.drwalter.location.LocationTestSupport.device;
import static de.i42.drwalter.location.LocationTestSupport.host;
import static de.i42.drwalter.location.LocationTestSupport.idle;
import static de.i42.drwalter.location.LocationTestSupport.moveTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.view.GPSTabBarItem;
import de.i42.drwalter.core.view.TabBar;
import de.i42.drwalter.location.TestGeocoder;
import de.i42.drwalter.location.service.FetchAddressIntentService;
import de.i42.drwalter.location.service.LocationService;
import de.i42.drwalter.location.utils.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class CurrentLocationFragmentTest {

    @Test
    public void switchOnWithPermissionShowsPositionAndAddress() throws Exception {
        Application app = device(true);
        moveTo(52.52, 13.405);
        TestGeocoder.setAddress("Unter den Linden 1, Berlin", "DE");
        CurrentLocationFragment fragment = host(new CurrentLocationFragment());
        GPSTabBarItem gpsTabItem = new GPSTabBarItem(fragment.getActivity());
        new TabBar(fragment.getActivity()).addView(gpsTabItem);

        fragment.getView().findViewById(R.id.switch_button).performClick();
        idle();
        // Robolectric only records started services: run the address lookup the fragment asked for
        Intent fetchAddress = shadowOf(app).getNextStartedService();
        assertEquals(FetchAddressIntentService.class.getName(), fetchAddress.getComponent().getClassName());
        Robolectric.buildIntentService(FetchAddressIntentService.class, fetchAddress).create().handleIntent();
        idle();

        assertTrue(LocationHelper.isGPSOn(app));
        assertEquals("Position: 52.52000, 13.40500", text(fragment, R.id.gps_coordinates));
        assertEquals("Unter den Linden 1, Berlin", text(fragment, R.id.gps_address));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Arrays.stream(gpsTabItem.getDrawableState()).anyMatch(state -> state == R.attr.state_gps_on));
    }

    @Test
    public void switchOnWithoutPermissionAlertsAndGoesBackOff() throws Exception {
        Application app = device(false);
        CurrentLocationFragment fragment = host(new CurrentLocationFragment());
        Switch switchButton = fragment.getView().findViewById(R.id.switch_button);

        switchButton.performClick();
        idle();

        assertFalse(switchButton.isChecked());
        assertFalse(LocationHelper.isGPSOn(app));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.my_position_gps_off), text(fragment, R.id.gps_address));
    }

    @Test
    public void switchOffStopsTheUpdates() throws Exception {
        Application app = device(true);
        LocationHelper.enableGPS(app);
        CurrentLocationFragment fragment = host(new CurrentLocationFragment());
        Switch switchButton = fragment.getView().findViewById(R.id.switch_button);
        assertTrue(switchButton.isChecked());

        switchButton.performClick();

        assertFalse(LocationHelper.isGPSOn(app));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.my_position_gps_off), text(fragment, R.id.gps_address));
    }

    private static String text(CurrentLocationFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
