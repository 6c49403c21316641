/*
 * Mirrors ParkingQa2Config's values except for the site URL host and the title text. Register and
 * restore links point to a host other than the site URL, and all four flags return true. Beacon
 * data is a proximity UUID plus two maps sharing the ids 14970, 2 and 3, one holding message texts
 * and the other holding integers.
 */
package ru.cybelio.parking.config;

import java.util.HashMap;
import java.util.Map;

public class ParkingQaConfig extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://qa-one.vendor.example";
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
        // Each call creates a fresh anonymous HashMap subclass that keeps a reference to this
        // config instance, so edits to the result stay local to that caller.
        return new HashMap<Integer, String>() {
            {
                put(14970, "Вам доступна оплата парковки со шлагбаумом рядом со Сбербанком при помощи приложения!");
                put(2, "Вам доступна оплата парковки перед магазином \"1000 мелочей\" при помощи приложения!");
                put(3, "Вам доступна оплата парковки на Ж/Д вокзале при помощи приложения!");
            }
        };
    }

    @Override
    public Map<Integer, Integer> beaconMap() {
        // Keys must stay in step with messagesMap; for example, get(3) gives 483 here while
        // messagesMap().get(3) gives the third message.
        return new HashMap<Integer, Integer>() {
            {
                put(14970, 163);
                put(2, 162);
                put(3, 483);
            }
        };
    }

    @Override
    public String authLogoTitle() {
        return "Парковки ParkingQA";
    }
}
