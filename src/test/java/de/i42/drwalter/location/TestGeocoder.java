/*
 * Robolectric shadow for Geocoder that keeps the address in a static field, so a single setAddress
 * call decides the answer of every Geocoder the app creates. Lookups return that one address, or
 * an empty list when none is set.
 */
package de.i42.drwalter.location;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Test shadow: every Geocoder the app makes answers with the one address set here (none: empty).
 */
@Implements(Geocoder.class)
public class TestGeocoder {
    private static Address address;

    public static void setAddress(String line, String countryCode) {
        // Passing null for line clears the address, and getFromLocation then returns an empty
        // list; countryCode is stored only when line is not null.
        address = null;
        if (line != null) {
            address = new Address(Locale.US);
            address.setAddressLine(0, line);
            address.setCountryCode(countryCode);
        }
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // The coordinates and maxResults are ignored; each call returns a new list holding at most
        // the one address.
        List<Address> addresses = new ArrayList<>();
        if (address != null) {
            addresses.add(address);
        }
        return addresses;
    }
}
