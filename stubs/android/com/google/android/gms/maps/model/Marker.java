/*
 * Stand-in for the maps library (play-services-maps), which cannot run here: a marker on the map; remove() takes it off.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final List<Marker> markersOfMap;

    public Marker(LatLng position, List<Marker> markersOfMap) {
        this.position = position;
        this.markersOfMap = markersOfMap;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        markersOfMap.remove(this);
    }
}
