/*
 * Matches BelgorodParkingConfig in registration and restore addresses and logo title, but uses a
 * different site URL, enables subscription, fines and beacons, returns a different proximity UUID,
 * and uses key 14970 in place of 1 in both maps.
 */
package ru.cybelio.parking.config;

import java.util.HashMap;
import java.util.Map;

public class BelgorodParkingDevConfig extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://qa.staging.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://belparking.ru/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://belparking.ru/auth/restore";
    }

    @Override
    public boolean hasAvailableSubscription() {
        return true;
    }

    @Override
    public boolean hasAvailableFines() {
        return true;
    }

    @Override
    public boolean isTrafficEnabled() {
        return true;
    }

    /**
     * Overrides the false from BaseParkingConfig, which BelgorodParkingConfig leaves in place.
     */
    @Override
    public boolean hasBeacons() {
        return true;
    }

    @Override
    public String proximityUUID() {
        return "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    }

    /**
     * Keys stay in step with beaconMap, so key 14970 maps to 163 there and to its message here;
     * each call returns a fresh map.
     */
    @Override
    public Map<Integer, String> messagesMap() {
        return new HashMap<Integer, String>() {{
            put(14970, "Вам доступна оплата парковки со шлагбаумом рядом со Сбербанком при помощи приложения!");
            put(2, "Вам доступна оплата парковки перед магазином \"1000 мелочей\" при помощи приложения!");
            put(3, "Вам доступна оплата парковки на Ж/Д вокзале при помощи приложения!");
        }};
    }

    @Override
    public Map<Integer, Integer> beaconMap() {
        return new HashMap<Integer, Integer>() {{
            put(14970, 163);
            put(2, 162);
            put(3, 483);
        }};
    }

    @Override
    public String authLogoTitle() {
        return "Парковки Белгорода";
    }
}
