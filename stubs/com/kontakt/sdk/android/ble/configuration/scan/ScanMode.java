// Stand-in for the Kontakt beacon SDK (not served here).
package com.kontakt.sdk.android.ble.configuration.scan;

public enum ScanMode {
    /**
     * Only BALANCED; the SDK also offers LOW_POWER and LOW_LATENCY.
     */
    BALANCED
}
