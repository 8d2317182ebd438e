/*
 * Checks that DialHelper picks the emergency number stored for the country TestGeocoder reports:
 * the USA key for "us", the Canada key for "CA", and the general key when no address is known.
 */
package de.i42.drwalter.core.utils;

import static de.i42.drwalter.location.LocationTestSupport.device;
import static de.i42.drwalter.location.LocationTestSupport.moveTo;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import de.i42.drwalter.app.AppTestSupport;
import de.i42.drwalter.location.TestGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public class DialHelperTest extends AppTestSupport {

    @Test
    public void emergencyNumberIsTheOneOfTheCurrentCountry() {
        Application app = device(true);
        DefaultConfig config = DefaultConfig.getInstance(app);
        // Each key gets its own number, so every lookup shows which key it used; the two North
        // American numbers share +1 and differ only in their second part.
        Preferences.set(config.getPrefEmergencyPhoneKey(), "+49 1", app);
        Preferences.set(config.getPrefEmergencyPhoneUSAKey(), "+1 2", app);
        Preferences.set(config.getPrefEmergencyPhoneCanadaKey(), "+1 3", app);
        // The position stays fixed, and only the geocoded address changes between the three
        // checks.
        moveTo(40.7, -74.0);

        // Country codes arrive in mixed case ("us" here, "CA" below), and both must match.
        TestGeocoder.setAddress("New York", "us");
        assertEquals("+1 2", DialHelper.getEmergencyPhoneNumber(app));
        TestGeocoder.setAddress("Toronto", "CA");
        assertEquals("+1 3", DialHelper.getEmergencyPhoneNumber(app));
        TestGeocoder.setAddress(null, null);
        assertEquals("+49 1", DialHelper.getEmergencyPhoneNumber(app));
    }
}
