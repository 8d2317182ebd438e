/*
 * Opens the phone dialer with a number filled in and never places the call itself. The emergency
 * number is picked by the current country from three stored preference keys; the other numbers are
 * string resources.
 */
package de.i42.drwalter.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.i42.drwalter.R;
import de.i42.drwalter.location.utils.LocationHelper;

/**
 * Hands the app's phone numbers to the dialer. The emergency numbers come from sign-in, the others
 * are config_ strings.
 */
public class DialHelper {

    /**
     * The emergency number for the current country: USA, Canada, else the default one.
     */
    public static String getEmergencyPhoneNumber(Context context) {
        Config config = DefaultConfig.getInstance(context);
        String country = LocationHelper.getCurrentCountryIsoCode(context);
        String key = config.getPrefEmergencyPhoneKey();
        // Matching is exact and case-sensitive: "US" and "CA" choose their own keys, and any other
        // code keeps the default key.
        if (country.equals("US")) {
            key = config.getPrefEmergencyPhoneUSAKey();
        } else if (country.equals("CA")) {
            key = config.getPrefEmergencyPhoneCanadaKey();
        }
        // Yields an empty string when no number is stored under the chosen key.
        return Preferences.get(key, "", context);
    }

    public static void makeEmergencyCall(Activity activity) {
        dial(activity, getEmergencyPhoneNumber(activity));
    }

    public static void testEmergencyCall(Activity activity) {
        dial(activity, activity.getString(R.string.config_phone_test_emergency));
    }

    public static void makeClaimsAndRefundsCall(Activity activity) {
        dial(activity, activity.getString(R.string.config_phone_claims_and_refunds));
    }

    public static void makeInsuranceCoverCall(Activity activity) {
        dial(activity, activity.getString(R.string.config_phone_insurance_cover));
    }

    private static void dial(Activity activity, String number) {
        // ACTION_DIAL only shows the number for the user to confirm, so no call permission is
        // needed; fromParts encodes the number into a tel URI.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }
}
