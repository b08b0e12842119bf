// Stand-in for Google Maps' OnMapReadyCallback (Play services maps is not served in a form that fits
// this app's support-library fragments, and needs the Play services app): see SupportMapFragment.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
