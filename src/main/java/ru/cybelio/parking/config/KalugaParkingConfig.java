/*
 * City settings with fixed site, registration and password-restore addresses and a Russian logo
 * title; subscription and traffic are off, and beacons and the QA menu stay at BaseParkingConfig's
 * defaults.
 */
package ru.cybelio.parking.config;

public class KalugaParkingConfig extends BaseParkingConfig {
    @Override
    public String getSiteUrl() {
        return "https://kalugaparking.ru";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://kalugaparking.ru/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://kalugaparking.ru/auth/restore";
    }

    @Override
    public boolean hasAvailableSubscription() {
        return false;
    }

    /**
     * Fines are the one feature switched on here; the fines path itself is the relative one
     * inherited from BaseParkingConfig.
     */
    @Override
    public boolean hasAvailableFines() {
        return true;
    }

    @Override
    public boolean isTrafficEnabled() {
        return false;
    }

    @Override
    public String authLogoTitle() {
        return "Парковки Калуги";
    }
}
