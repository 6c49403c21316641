// Stand-in for the Kontakt beacon SDK (not served here): a region the proximity manager reports a beacon in.
package com.kontakt.sdk.android.common.profile;

public class IBeaconRegion {
}
