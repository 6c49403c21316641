// Stand-in for Google Play services (cannot run here, see the README): names a service API.
package com.google.android.gms.common.api;

public final class Api {

    public Api() {
    }
}
