/*
 * Supplies fixed settings for one city deployment. The register and restore links are the site URL
 * with the auth paths appended, subscription is on while fines and traffic are off, and the auth
 * logo title is fixed.
 */
package ru.cybelio.parking.config;

public class TverParkingConfig extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://city-j.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://city-j.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://city-j.example/auth/restore";
    }

    @Override
    public boolean hasAvailableSubscription() {
        return true;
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
        return "Парковки Твери";
    }
}
