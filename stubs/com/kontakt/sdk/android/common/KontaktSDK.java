// Stand-in for the Kontakt beacon SDK (not served here): holds the SDK's logging settings.
package com.kontakt.sdk.android.common;

import android.content.Context;

import com.kontakt.sdk.android.common.log.LogLevel;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

public class KontaktSDK {

    /** Proximity UUID that beacons carry when none is configured. */
    public static final UUID DEFAULT_KONTAKT_BEACON_PROXIMITY_UUID = UUID.fromString("5d3c1a2e-7b44-4a0f-9c61-2f8e0b7d4a11");

    /**
     * These settings are only stored; nothing in this stub logs, so enabling debug logging or a
     * level has no effect.
     */
    private boolean debugLoggingEnabled;
    private final Set<LogLevel> logLevels = EnumSet.noneOf(LogLevel.class);

    public static KontaktSDK initialize(Context context) {
        return new KontaktSDK();
    }

    public KontaktSDK setDebugLoggingEnabled(boolean enabled) {
        debugLoggingEnabled = enabled;
        return this;
    }

    public KontaktSDK setLogLevelEnabled(LogLevel level, boolean enabled) {
        if (enabled) {
            logLevels.add(level);
        } else {
            logLevels.remove(level);
        }
        return this;
    }
}
