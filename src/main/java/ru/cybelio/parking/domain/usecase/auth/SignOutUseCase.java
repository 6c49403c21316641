/*
 * Signs the user out by erasing locally held account, reservation, map object and config data and
 * calling the auth service's logout, then reporting success to an optional subscriber. All work
 * runs synchronously inside execute, so the subscriber is told of success only after every clear
 * and the logout call have returned.
 */
package ru.cybelio.parking.domain.usecase.auth;

import javax.inject.Inject;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.city.CityDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.mapobject.MapObjectDataProvider;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;
import ru.cybelio.parking.domain.usecase.Subscriber;
import ru.cybelio.parking.services.auth.AuthService;

public class SignOutUseCase {
    private final AccountDataProvider accountDataProvider;
    private final ReservationsDataProvider reservationsDataProvider;
    private final CityDataProvider cityDataProvider;
    private final MapObjectDataProvider mapObjectDataProvider;
    private final ConfigDataProvider configDataProvider;
    private final AuthService authService;

    @Inject
    public SignOutUseCase(AccountDataProvider accountDataProvider,
                          ReservationsDataProvider reservationsDataProvider,
                          CityDataProvider cityDataProvider,
                          MapObjectDataProvider mapObjectDataProvider,
                          ConfigDataProvider configDataProvider,
                          AuthService authService) {
        this.accountDataProvider = accountDataProvider;
        this.reservationsDataProvider = reservationsDataProvider;
        this.cityDataProvider = cityDataProvider;
        this.mapObjectDataProvider = mapObjectDataProvider;
        this.configDataProvider = configDataProvider;
        this.authService = authService;
    }

    /**
     * The steps run in this order with no error handling, so an exception from any provider or
     * from logout stops the remaining clears and onSuccess is never reached.
     */
    public void execute(Subscriber<Void> subscriber) {
        accountDataProvider.removeAllData();
        authService.logout();
        reservationsDataProvider.removeAllData();
        mapObjectDataProvider.removeAllData();
        configDataProvider.removeAllData();
        // Callers may pass null to skip notification; success carries null because the result type
        // is Void.
        if (subscriber != null) subscriber.onSuccess(null);

    }
}
