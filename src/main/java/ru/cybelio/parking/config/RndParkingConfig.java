/*
 * Returns fixed settings for one city deployment, with every URL on plain http rather than https.
 * The register and restore links are the site URL plus their auth paths, and subscription, fines
 * and traffic all return false.
 */
package ru.cybelio.parking.config;

public class RndParkingConfig extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "http://city-d.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "http://city-d.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "http://city-d.example/auth/restore";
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
        return "Парковки Ростова-на-Дону";
    }
}
