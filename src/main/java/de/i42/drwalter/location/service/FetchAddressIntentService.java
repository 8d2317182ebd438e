/*
 * Background service that reverse-geocodes a latitude and longitude taken from intent extras into
 * a single address string. The first address's lines are joined with commas and sent back through
 * the ResultReceiver passed in the intent. Result code 0 carries the address, and code 1 carries
 * either an empty string or the geocoder's error message.
 */
package de.i42.drwalter.location.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.IOException;
import java.util.List;

/**
 * Turns the latitude/longitude extras into an address line with Geocoder and sends it to the
 * RECEIVER extra under RESULT_DATA_KEY: result code 0 with the address, 1 when none was found.
 */
public class FetchAddressIntentService extends IntentService {
    /**
     * Prefix shared by the extra and bundle keys below, so caller and service must agree on these
     * exact strings.
     */
    private static final String PACKAGE_NAME = "de.i42.drwalter.location";
    private static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    private static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    private static final String LOCATION_LATITUDE_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_LATITUDE_DATA_EXTRA";
    private static final String LOCATION_LONGITUDE_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_LONGITUDE_DATA_EXTRA";

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The caller must supply this receiver; the result is sent to it.
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        // A missing coordinate extra reads as 0.
        double latitude = intent.getDoubleExtra(LOCATION_LATITUDE_DATA_EXTRA, 0);
        double longitude = intent.getDoubleExtra(LOCATION_LONGITUDE_DATA_EXTRA, 0);

        // Starts as failure and switches to 0 only once an address is found.
        int resultCode = 1;
        String result = "";
        try {
            // At most one result is requested.
            List<Address> addresses = new Geocoder(this).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder lines = new StringBuilder();
                // The bound is inclusive; for two lines, "Main St 1" and "Berlin", the result is
                // "Main St 1, Berlin". An address with no lines gives an empty string but still
                // code 0.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    lines.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
                }
                resultCode = 0;
                result = lines.toString();
            }
        } catch (IOException e) {
            // On a geocoder I/O failure the code stays 1 and the message is reported instead of an
            // address.
            result = e.getMessage();
        }

        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, result);
        // A single send per intent, whatever the outcome.
        receiver.send(resultCode, bundle);
    }
}
