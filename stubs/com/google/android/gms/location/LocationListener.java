// Stand-in for Google Play services (cannot run here, see the README).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
