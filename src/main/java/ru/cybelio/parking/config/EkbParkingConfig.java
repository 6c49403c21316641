/*
 * City settings returning fixed site, registration and password-restore addresses and a Russian
 * logo title, with subscription, fines and traffic all reported off. Relative paths, beacon values
 * and the QA menu flag are inherited from BaseParkingConfig, so beacons stay disabled.
 */
package ru.cybelio.parking.config;

public class EkbParkingConfig extends BaseParkingConfig {
    @Override
    public String getSiteUrl() {
        return "https://ek-parking.ru";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://ek-parking.ru/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://ek-parking.ru/auth/restore";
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
        return false;
    }

    @Override
    public String authLogoTitle() {
        return "Парковки Екатеринбурга";
    }
}
