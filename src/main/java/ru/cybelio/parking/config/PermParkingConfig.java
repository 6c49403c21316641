/*
 * Returns fixed settings for one city deployment. The register and restore URLs are the site URL
 * with /auth/register and /auth/restore appended, subscription and fines are off, traffic is on,
 * and a fixed auth logo title is returned.
 */
package ru.cybelio.parking.config;

public class PermParkingConfig extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://city-c.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://city-c.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://city-c.example/auth/restore";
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
        return "Парковки Перми";
    }
}
