// Stand-in for the Kontakt beacon SDK (not served here).
package com.kontakt.sdk.android.common.log;

public enum LogLevel {
    DEBUG
}
