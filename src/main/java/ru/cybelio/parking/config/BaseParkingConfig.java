/*
 * Defaults shared by the city configs: relative subscription, fines and privacy paths, beacons off
 * with an empty proximity UUID, a new empty map from each map getter, and the QA menu hidden.
 * Subclasses must supply the site addresses, feature flags and logo title.
 */
package ru.cybelio.parking.config;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseParkingConfig implements ParkingConfig {

    @Override
    public String getSubscriptionUrl() {
        return "/ru/abonements/form?owner=true";
    }

    @Override
    public String getFinesUrl() {
        return "/fines";
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return "/privacy";
    }

    @Override
    public boolean hasBeacons() {
        return false;
    }

    @Override
    public String proximityUUID() {
        return "";
    }

    @Override
    public Map<Integer, Integer> beaconMap() {
        return new HashMap<>();
    }

    @Override
    public Map<Integer, String> messagesMap() {
        return new HashMap<>();
    }

    @Override
    public boolean showQaMenu() {
        return false;
    }
}
