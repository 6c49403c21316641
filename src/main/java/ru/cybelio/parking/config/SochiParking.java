/*
 * Returns fixed settings for one city deployment. The register and restore URLs share the site
 * host with the auth paths appended, all three feature flags are off, and the auth logo title is
 * fixed.
 */
package ru.cybelio.parking.config;

public class SochiParking extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://city-f.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://city-f.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://city-f.example/auth/restore";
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
        return "Парковки Cочи";
    }
}
