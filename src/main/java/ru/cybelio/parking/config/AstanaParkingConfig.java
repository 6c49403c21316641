/*
 * Fixed settings for one city's parking site: site, registration and password-restore addresses,
 * subscription and fines reported unavailable, traffic enabled, and a Russian logo title.
 * Subscription, fines and privacy paths, beacon settings and the QA menu flag come from
 * BaseParkingConfig.
 */
package ru.cybelio.parking.config;

public class AstanaParkingConfig extends BaseParkingConfig {
    @Override
    public String getSiteUrl() {
        return "https://2888.kz";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://2888.kz/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://2888.kz/auth/restore";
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
        return "Парковки Астаны";
    }
}
