/*
 * Supplies fixed settings for one city deployment. The register and restore links sit on the site
 * host under the auth paths, all three feature flags return false, and the auth logo title is
 * fixed.
 */
package ru.cybelio.parking.config;

public class VologdaParkingConfig extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://city-l.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://city-l.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://city-l.example/auth/restore";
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
        return "Парковки Вологды";
    }
}
