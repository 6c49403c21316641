/*
 * Matches SpbParkingConfig's flags, all three false, but points every URL at a dev subdomain of
 * the same host. Its auth logo title carries a DEV suffix, so the build in use can be told apart
 * on screen.
 */
package ru.cybelio.parking.config;

public class SpbParkingDevConfig extends BaseParkingConfig {


    @Override
    public String getSiteUrl() {
        return "https://dev.city-g.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://dev.city-g.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://dev.city-g.example/auth/restore";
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
        return "Парковки Санкт-Петербурга DEV";
    }

}
