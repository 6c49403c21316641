// Stand-in for Google Play services (not served here, see the README and GUIDE).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
