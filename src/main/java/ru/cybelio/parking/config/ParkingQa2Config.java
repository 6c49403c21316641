/*
 * Supplies the settings for a test deployment. It has a fixed site URL, register and restore links
 * on a separate host, all four feature flags switched on, and beacon data. The beacon data comes
 * as one proximity UUID and two maps keyed by the same three integer ids. One map gives a message
 * text and the other gives an integer, so a caller can look up both values for one id.
 */
package ru.cybelio.parking.config;

import java.util.HashMap;
import java.util.Map;

public class ParkingQa2Config extends BaseParkingConfig {


    @Override
    public String getSiteUrl() {
        return "https://qa-two.vendor.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://city-b.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://city-b.example/auth/restore";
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

    @Override
    public boolean hasBeacons() {
        return true;
    }

    @Override
    public String proximityUUID() {
        return "f7826da6-4fa2-4e98-8024-bc5b71e0893e";
    }

    @Override
    public Map<Integer, String> messagesMap() {
        // Double-brace initialization builds a new anonymous HashMap subclass on each call, so
        // changes a caller makes to the returned map do not carry over to later calls.
        return new HashMap<Integer, String>() {
            {
                put(14970, "Вам доступна оплата парковки со шлагбаумом рядом со Сбербанком при помощи приложения!");
                put(2, "Вам доступна оплата парковки перед магазином \"1000 мелочей\" при помощи приложения!");
                put(3, "Вам доступна оплата парковки на Ж/Д вокзале при помощи приложения!");
            }
        };
    }

    @Override
    public String authLogoTitle() {
        return "Парковки ParkingQA2";
    }

    @Override
    public Map<Integer, Integer> beaconMap() {
        // Keys match messagesMap; for example, get(2) returns 162 here, and an id missing from
        // both maps returns null.
        return new HashMap<Integer, Integer>() {
            {
                put(14970, 163);
                put(2, 162);
                put(3, 483);
            }
        };
    }
}
