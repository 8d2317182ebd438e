package de.i42.drwalter.location.model;

import java.util.Locale;

/**
 * A position of the device: latitude and longitude in degrees.
 */
public class Location {
    private final double latitude;
    private final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The coordinates as shown to the user.
     */
    @Override
    public String toString() {
        // Locale.US keeps the decimal point on every device; five decimals is about one metre.
        return String.format(Locale.US, "%.5f, %.5f", latitude, longitude);
    }
}
