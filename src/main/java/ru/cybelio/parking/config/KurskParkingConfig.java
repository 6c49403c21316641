/*
 * City settings for one site: three fixed addresses (site, registration, password restore), a
 * Russian logo title, and subscription, fines and traffic all reported off. Everything else,
 * including the empty beacon values, comes from BaseParkingConfig.
 */
package ru.cybelio.parking.config;

public class KurskParkingConfig extends BaseParkingConfig {
    @Override
    public String getSiteUrl() {
        return "https://kurskparking.ru";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://kurskparking.ru/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://kurskparking.ru/auth/restore";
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
        return "Парковки Курска";
    }
}
