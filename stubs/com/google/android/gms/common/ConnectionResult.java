// Stand-in for Google Play services (cannot run here, see the README): a connection outcome.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
