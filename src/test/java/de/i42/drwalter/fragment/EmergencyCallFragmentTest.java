package de.i42.drwalter.fragment;

import static de.i42.drwalter.location.LocationTestSupport.device;
import static de.i42.drwalter.location.LocationTestSupport.host;
import static de.i42.drwalter.location.LocationTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.core.utils.Preferences;
import de.i42.drwalter.location.TestGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class EmergencyCallFragmentTest {

    @Test
    public void subtitleFollowsGpsSwitchAndCallsGoToTheDialer() throws Exception {
        Application app = device(true);
        Preferences.set(DefaultConfig.getInstance(app).getPrefEmergencyPhoneKey(), "+49 30 1234", app);
        EmergencyCallFragment fragment = host(new EmergencyCallFragment());
        View view = fragment.getView();
        TextView subtitle = view.findViewById(R.id.emergency_subtitle);

        assertEquals(app.getString(R.string.emergency_view_no_position_subtitle) + "\n+49 30 1234", subtitle.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.action_position_label).getVisibility());

        view.findViewById(R.id.switch_button).performClick();
        idle();
        assertEquals(app.getString(R.string.emergency_view_position_subtitle) + "\n+49 30 1234", subtitle.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.action_position_label).getVisibility());

        view.findViewById(R.id.emergency_call_action_view).performClick();
        assertDialed("+49 30 1234", fragment);
        view.findViewById(R.id.emergency_call_test_button).performClick();
        assertDialed(app.getString(R.string.config_phone_test_emergency), fragment);
    }

    private static void assertDialed(String number, EmergencyCallFragment fragment) {
        Intent dial = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getData().getSchemeSpecificPart());
    }
}
