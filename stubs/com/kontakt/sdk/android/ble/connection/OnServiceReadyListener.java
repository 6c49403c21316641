// Stand-in for the Kontakt beacon SDK (not served here).
package com.kontakt.sdk.android.ble.connection;

public interface OnServiceReadyListener {
    void onServiceReady();
}
