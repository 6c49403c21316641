/*
 * Switches the app to another QA server. It stores the newly selected URL, logs out through the
 * auth service, and clears account, map object, zone and config data. Only after that does it
 * report success to the subscriber. All steps run inside execute in a fixed order.
 */
package ru.cybelio.parking.domain.usecase.qa;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.dataprovider.qa.QaDataProvider;
import ru.cybelio.parking.dataprovider.zone.ZoneDataProvider;
import ru.cybelio.parking.domain.ChangeQaServerUrl;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.services.auth.BasicAuthService;

public class SelectQaServerUseCase {
    private final QaDataProvider qaDataProvider;
    private final AccountDataProvider accountDataProvider;
    private final MapObjectDataProvider mapObjectDataProvider;
    private final ZoneDataProvider zoneDataProvider;
    private final ConfigDataProvider configDataProvider;
    private final BasicAuthService authService;

    @Inject
    public SelectQaServerUseCase(QaDataProvider qaDataProvider, AccountDataProvider accountDataProvider, ZoneDataProvider zoneDataProvider, MapObjectDataProvider mapObjectDataProvider, ConfigDataProvider configDataProvider, BasicAuthService authService) {
        this.qaDataProvider = qaDataProvider;
        this.accountDataProvider = accountDataProvider;
        this.mapObjectDataProvider = mapObjectDataProvider;
        this.zoneDataProvider = zoneDataProvider;
        this.configDataProvider = configDataProvider;
        this.authService = authService;
    }

    public void execute(ChangeQaServerUrl changeQaServerUrl, Subscriber<Void> subscriber) {
        // A null changeQaServerUrl throws here, before any state changes.
        qaDataProvider.setSelectedUrl(changeQaServerUrl.getSelectedServerUrl());
        // Logout and clearing follow the URL change; if any step throws, the later steps and
        // onSuccess are skipped.
        authService.logout();

        accountDataProvider.removeAllData();
        mapObjectDataProvider.removeAllData();
        zoneDataProvider.removeAllData();
        configDataProvider.removeAllData();

        // Subscriber<Void> can only carry null; onError is never called here.
        subscriber.onSuccess(null);
    }
}
