/*
 * Returns fixed settings for one city deployment. The register and restore URLs are the site URL
 * with the auth paths appended, subscription, fines and traffic all return false, and the auth
 * logo title is fixed.
 */
package ru.cybelio.parking.config;

public class VladimirParking extends BaseParkingConfig {

    @Override
    public String getSiteUrl() {
        return "https://city-k.example";
    }

    @Override
    public String getSiteRegisterUrl() {
        return "https://city-k.example/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return "https://city-k.example/auth/restore";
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
        return "Парковки Владимира";
    }

}
