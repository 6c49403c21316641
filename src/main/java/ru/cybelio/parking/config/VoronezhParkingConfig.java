/*
 * Supplies fixed settings for one city deployment. The register and restore URLs are the site URL
 * plus the auth paths, subscription is off while fines and traffic are on, and the auth logo title
 * is fixed.
 */
package ru.cybelio.parking.config;

public class VoronezhParkingConfig extends BaseParkingConfig{

    @Override
    public String getSiteUrl() {
        return "https://city-m.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://city-m.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://city-m.example/auth/restore";
    }

    @Override
    public boolean hasAvailableSubscription() {
        return false;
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
    public String authLogoTitle() {
        return "Парковки Воронежа";
    }
}
