/*
 * Supplies fixed settings for one city deployment. The register and restore URLs are the site URL
 * plus the auth paths, subscription and fines are enabled, traffic is disabled, and the auth logo
 * title is fixed.
 */
package ru.cybelio.parking.config;

public class TulaParkingConfig extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://city-i.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://city-i.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://city-i.example/auth/restore";
    }


    @Override
    public boolean hasAvailableSubscription() {
        return true;
    }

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
        return "Парковки Тулы";
    }
}
