// Stand-in for Fabric (not served by any registry here): crash reporting is a service this build
// does not run, so initialising it records nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        // Returns a new instance on every call and starts none of the kits; Fabric itself keeps
        // one instance and initialises the kits.
        return new Fabric();
    }
}
