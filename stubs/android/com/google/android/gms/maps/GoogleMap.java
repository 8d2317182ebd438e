/*
 * Stand-in for the maps library (play-services-maps), which cannot run here: the map: it keeps the camera position and the markers
 * on it (draws no map).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private final List<Marker> markers = new ArrayList<>();

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        // Keeps only the position, unlike the real map, which applies all options.
        Marker marker = new Marker(options.getPosition(), markers);
        markers.add(marker);
        return marker;
    }

    /**
     * The markers on the map (not in the real API; the stand-in shows its result through it).
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }
}
