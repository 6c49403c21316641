/*
 * Gives fixed settings for one city deployment with beacon support data. The register and restore
 * links are the site URL plus the auth paths, only traffic among the three flags is on, and a
 * proximity UUID is supplied. Two maps keyed by ids 901 and 902 pair each id with a message text
 * and with an integer.
 */
package ru.cybelio.parking.config;

import java.util.HashMap;
import java.util.Map;

public class YarParkingConfig extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://city-n.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://city-n.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://city-n.example/auth/restore";
    }

    @Override
    public boolean hasAvailableSubscription() {
        return false;
    }

    @Override
    public boolean hasAvailableFines() {
        return false;
    }

    @Override
    public boolean isTrafficEnabled() {
        return true;
    }

    @Override
    public String proximityUUID() {
        return "8439ee02-f60f-4fc7-843e-b5baf8a55479";
    }

    @Override
    public Map<Integer, String> messagesMap() {
        // A new anonymous HashMap subclass is built per call, so a caller may modify its copy
        // without affecting other callers.
        return new HashMap<Integer, String>() {
            {
                put(901, "Вам доступна оплата парковки на площади Богоявления при помощи приложения!");
                put(902, "Вам доступна оплата парковки на Красной площади при помощи приложения!");
            }
        };
    }

    @Override
    public Map<Integer, Integer> beaconMap() {
        // Uses the same keys as messagesMap; for example, get(901) returns 2 and get(902) returns
        // 1, while any other id returns null.
        return new HashMap<Integer, Integer>() {
            {
                put(901, 2);
                put(902, 1);
            }
        };
    }

    @Override
    public String authLogoTitle() {
        return "Парковки Ярославля";
    }
}
