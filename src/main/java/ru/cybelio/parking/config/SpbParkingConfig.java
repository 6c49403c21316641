/*
 * Holds fixed settings for one city's production host. The register and restore links are built
 * from the site URL plus the auth paths, subscription, fines and traffic all return false, and the
 * auth logo title is a fixed string.
 */
package ru.cybelio.parking.config;

public class SpbParkingConfig extends BaseParkingConfig {


    @Override
    public String getSiteUrl() {
        return "https://city-g.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://city-g.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://city-g.example/auth/restore";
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
        return "Парковки Санкт-Петербурга";
    }

}
