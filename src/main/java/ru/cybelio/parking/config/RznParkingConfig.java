/*
 * Gives fixed settings for one city deployment: a site URL with /auth/register and /auth/restore
 * appended for the two links, subscription and fines off, traffic on, and a fixed auth logo title.
 */
package ru.cybelio.parking.config;

public class RznParkingConfig extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://city-e.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://city-e.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://city-e.example/auth/restore";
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
        return "Парковки Рязани";
    }
}
