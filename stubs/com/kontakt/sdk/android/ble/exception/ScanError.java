// Stand-in for the Kontakt beacon SDK (not served here): reason a scan failed.
package com.kontakt.sdk.android.ble.exception;

public class ScanError {
}
