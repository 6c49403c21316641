/*
 * Builds its URLs at call time from QaDataProvider's selected URL, so they follow whatever
 * selection the provider holds. All three feature flags and showQaMenu return true.
 */
package ru.cybelio.parking.config;

import ru.cybelio.parking.dataprovider.qa.QaDataProvider;

public class QaParkingConfig extends BaseParkingConfig {

    /**
     * The URL source is read on every getter call and never cached here.
     */
    final private QaDataProvider qaDataProvider;

    public QaParkingConfig(QaDataProvider qaDataProvider) {
        this.qaDataProvider = qaDataProvider;
    }

    @Override
    public String getSiteUrl() {
        return this.qaDataProvider.getSelectedUrl();
    }

    @Override
    public String getSiteRegisterUrl() {
        // If getSelectedUrl returns U, the result is U followed by /auth/register; a null
        // selection turns into the text null followed by the suffix, through string concatenation.
        return this.qaDataProvider.getSelectedUrl() + "/auth/register";
    }

    @Override
    public String getSiteRestorePasswordUrl() {
        return this.qaDataProvider.getSelectedUrl() + "/auth/restore";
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
        return true;
    }

    @Override
    public boolean showQaMenu() {
        return true;
    }

    @Override
    public String authLogoTitle() {
        return "Парковки QA";
    }
}
