/*
 * Robolectric tests that start the app with a chosen location permission and GPS state, open the
 * first tab bar item and drive the view found under the EmergencyCallFragment tag. Each test calls
 * open() first, which fills the fields app, activity and view that text() and assertDialed() read,
 * so open() must run before those helpers. @Config puts TestGeocoder in place of Geocoder, so any
 * address the view shows comes from the value open() passes to TestGeocoder.setAddress.
 */
package de.i42.drwalter.fragment;

import static de.i42.drwalter.location.LocationTestSupport.device;
import static de.i42.drwalter.location.LocationTestSupport.moveTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import de.i42.drwalter.R;
import de.i42.drwalter.app.AppTestSupport;
import de.i42.drwalter.app.activity.AppActivity;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;
import de.i42.drwalter.core.view.TabBarItem;
import de.i42.drwalter.location.TestGeocoder;
import de.i42.drwalter.location.service.FetchAddressIntentService;
import de.i42.drwalter.location.service.LocationService;
import de.i42.drwalter.location.utils.LocationHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The emergency tab with its GPS switch (CurrentLocationFragment), started from the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class EmergencyCallFragmentTest extends AppTestSupport {

    /**
     * Filled by open() in each test and null until it has run.
     */
    private Application app;
    private AppActivity activity;
    private View view;

    @Test
    public void switchOnShowsPositionAndAddressAndGpsTab_callsGoToTheDialer() {
        // With permission granted but GPS off, the subtitle is expected to be the no-position
        // string, then a newline, then the number open() stored, and the position label is
        // expected to be hidden.
        open(true, false);
        // Tab index 2 is taken as the GPS tab, and its drawable state is checked later for
        // state_gps_on.
        TabBarItem gpsTab = views(activity.findViewById(R.id.main_activity_tabbar), TabBarItem.class).get(2);
        TextView subtitle = view.findViewById(R.id.emergency_subtitle);
        assertEquals(app.getString(R.string.emergency_view_no_position_subtitle) + "\n+49 30 1234", subtitle.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.action_position_label).getVisibility());

        // Clearing the recorded services first means getNextStartedService below returns what the
        // switch click started, not services started while the app launched.
        shadowOf(app).clearStartedServices();
        view.findViewById(R.id.switch_button).performClick();
        idle();
        // Robolectric only records started services: run the address lookup the fragment asked for
        Intent fetchAddress = shadowOf(app).getNextStartedService();
        // The fetch-address intent must be the first service recorded after the click; the
        // LocationService start is read next, at the second getNextStartedService call, so the
        // order of these two reads matters.
        assertEquals(FetchAddressIntentService.class.getName(), fetchAddress.getComponent().getClassName());
        // handleIntent runs the lookup in the test thread, and TestGeocoder answers it with the
        // Berlin address set in open().
        Robolectric.buildIntentService(FetchAddressIntentService.class, fetchAddress).create().handleIntent();
        idle();

        assertTrue(LocationHelper.isGPSOn(app));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The coordinates are expected with five decimals, so 52.52 and 13.405 from open() read as
        // 52.52000 and 13.40500.
        assertEquals("Position: 52.52000, 13.40500", text(R.id.gps_coordinates));
        assertEquals("Unter den Linden 1, Berlin", text(R.id.gps_address));
        assertTrue(Arrays.stream(gpsTab.getDrawableState()).anyMatch(state -> state == R.attr.state_gps_on));
        assertEquals(app.getString(R.string.emergency_view_position_subtitle) + "\n+49 30 1234", subtitle.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.action_position_label).getVisibility());

        // Each click is expected to start one ACTION_DIAL activity, and assertDialed takes them in
        // order, so the call action must be checked before the test button.
        view.findViewById(R.id.emergency_call_action_view).performClick();
        assertDialed("+49 30 1234");
        view.findViewById(R.id.emergency_call_test_button).performClick();
        // The test button is expected to dial the number in the config_phone_test_emergency
        // string, not the number stored in preferences.
        assertDialed(app.getString(R.string.config_phone_test_emergency));
    }

    @Test
    public void switchOnWithoutPermissionAlertsAndGoesBackOff() {
        // Permission is denied and GPS is off.
        open(false, false);
        Switch switchButton = view.findViewById(R.id.switch_button);

        shadowOf(app).clearStartedServices();
        switchButton.performClick();
        idle();

        // nothing was fetched or started on the way
        assertNull(shadowOf(app).getNextStartedService());
        // After the click the switch is expected to be unchecked again, GPS in the app off, and a
        // dialog shown.
        assertFalse(switchButton.isChecked());
        assertFalse(LocationHelper.isGPSOn(app));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.my_position_gps_off), text(R.id.gps_address));
    }

    @Test
    public void switchOffStopsTheUpdates() {
        // Permission and GPS are both on, so the switch is expected to start checked.
        open(true, true);
        Switch switchButton = view.findViewById(R.id.switch_button);
        assertTrue(switchButton.isChecked());

        // Unlike the switch-on tests, no idle() runs before the assertions, so the stop must
        // already have happened by the time the click returns.
        switchButton.performClick();

        assertFalse(LocationHelper.isGPSOn(app));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.my_position_gps_off), text(R.id.gps_address));
    }

    /** Starts the app at Berlin with the given location permission and GPS state, opens the emergency tab. */
    private void open(boolean permission, boolean gpsOn) {
        // device() sets the permission and turns on the GPS provider, and registered() follows it;
        // GPS in the app is enabled only when gpsOn is true.
        app = device(permission);
        registered();
        if (gpsOn) {
            LocationHelper.enableGPS(app);
        }
        // The emergency number, the position and the geocoder address are all set before launch(),
        // so they are already in place when the activity starts.
        Preferences.set(DefaultConfig.getInstance(app).getPrefEmergencyPhoneKey(), "+49 30 1234", app);
        moveTo(52.52, 13.405);
        TestGeocoder.setAddress("Unter den Linden 1, Berlin", "DE");
        activity = launch();
        // Tab index 0 opens the emergency tab, and its fragment is then looked up with its class
        // name as tag; a tag that does not match gives null there, and getView() then throws a
        // NullPointerException.
        views(activity.findViewById(R.id.main_activity_tabbar), TabBarItem.class).get(0).performClick();
        idle();
        view = activity.getSupportFragmentManager().findFragmentByTag(EmergencyCallFragment.class.getName()).getView();
    }

    /**
     * Returns the text of a view in the emergency view; it throws a ClassCastException if the id
     * is not a TextView.
     */
    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next recorded activity start from the activity's shadow, so each call uses up one
     * dial; the number compared is the part of the data URI after its scheme.
     */
    private void assertDialed(String number) {
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getData().getSchemeSpecificPart());
    }
}
