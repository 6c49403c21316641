/*
 * City settings with fixed site, registration and password-restore addresses and a Russian logo
 * title. Subscription and fines are off while traffic is on; beacon values, relative paths and the
 * QA menu flag come from BaseParkingConfig.
 */
package ru.cybelio.parking.config;

public class MkalaParkingConfig extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://mkalaparking.ru";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://mkalaparking.ru/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://mkalaparking.ru/auth/restore";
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
    public String authLogoTitle() {
        return "Парковки Махачкалы";
    }
}
