/*
 * Contract every city configuration answers: site addresses, relative subscription, fines and
 * privacy paths, feature flags, beacon data (UUID and id-keyed maps) and the login logo title.
 */
package ru.cybelio.parking.config;

import java.util.Map;

public interface ParkingConfig {

    String getSiteUrl();

    String getSiteRegisterUrl();

    String getSiteRestorePasswordUrl();

    String getSubscriptionUrl();

    String getFinesUrl();

    String getPrivacyPolicyUrl();

    boolean hasAvailableSubscription();

    boolean hasAvailableFines();

    boolean isTrafficEnabled();

    boolean hasBeacons();

    boolean showQaMenu();

    String proximityUUID();

    Map<Integer, String> messagesMap();

    Map<Integer, Integer> beaconMap();

    String authLogoTitle();
}
