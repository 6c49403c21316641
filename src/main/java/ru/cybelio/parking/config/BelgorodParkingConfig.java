/*
 * City settings that add beacon data to the fixed site addresses, logo title and feature flags
 * (subscription and fines off, traffic on): a proximity UUID and two maps keyed by the same ids 1
 * to 3. hasBeacons is not overridden, so it stays false from BaseParkingConfig.
 */
package ru.cybelio.parking.config;

import java.util.HashMap;
import java.util.Map;

public class BelgorodParkingConfig extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://belparking.ru";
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

    /**
     * Each call builds a new map through an anonymous HashMap subclass whose initializer block
     * fills it; id 2 here pairs with 162 in beaconMap.
     */
    @Override
    public Map<Integer, String> messagesMap() {
        return new HashMap<Integer, String>() {{
            put(1, "Вам доступна оплата парковки со шлагбаумом рядом со Сбербанком при помощи приложения!");
            put(2, "Вам доступна оплата парковки перед магазином \"1000 мелочей\" при помощи приложения!");
            put(3, "Вам доступна оплата парковки на Ж/Д вокзале при помощи приложения!");
        }};
    }

    @Override
    public Map<Integer, Integer> beaconMap() {
        return new HashMap<Integer, Integer>() {{
            put(1, 163);
            put(2, 162);
            put(3, 483);
        }};
    }

    @Override
    public String authLogoTitle() {
        return "Парковки Белгорода";
    }
}
