/*
 * Supplies one city's fixed site, registration and password-restore addresses plus a Russian logo
 * title, and reports subscription, fines and traffic as unavailable. Paths, beacon settings and
 * the QA menu flag fall back to BaseParkingConfig.
 */
package ru.cybelio.parking.config;

public class KznParking extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://parkingkzn.ru";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://parkingkzn.ru/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://parkingkzn.ru/auth/restore";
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
        return "Парковки Казани";
    }
}
