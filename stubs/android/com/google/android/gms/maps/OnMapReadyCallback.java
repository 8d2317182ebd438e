/*
 * Stand-in for the maps library (play-services-maps), which cannot run here: the callback of MapView.getMapAsync.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
