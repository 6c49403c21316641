/*
 * Builds MenuPresenter instances for Dagger. It holds one javax.inject Provider per constructor
 * argument plus a MembersInjector, and get() pulls a value from each provider, calls the
 * constructor and then runs member injection on the result. The static create method only wraps
 * the constructor so callers obtain the factory typed as Factory<MenuPresenter>.
 */
package ru.cybelio.parking.ui.presenter.menu;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.config.ParkingConfig;
import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.pages.PagesDataProvider;
import ru.cybelio.parking.dataprovider.payment.PaymentDataProvider;
import ru.cybelio.parking.dataprovider.reservation.ReservationsDataProvider;

public final class MenuPresenter_Factory implements Factory<MenuPresenter> {
    private final MembersInjector<MenuPresenter> membersInjector;
    private final Provider<AccountDataProvider> accountDataProvider;
    private final Provider<ConfigDataProvider> configDataProvider;
    private final Provider<ReservationsDataProvider> reservationsDataProvider;
    private final Provider<PagesDataProvider> pagesDataProvider;
    private final Provider<PaymentDataProvider> paymentDataProvider;
    private final Provider<ParkingConfig> parkingConfigProvider;
    private final Provider<Context> mContextProvider;

    public MenuPresenter_Factory(MembersInjector<MenuPresenter> membersInjector,
                                 Provider<AccountDataProvider> accountDataProvider, Provider<ConfigDataProvider> configDataProvider,
                                 Provider<ReservationsDataProvider> reservationsDataProvider, Provider<PagesDataProvider> pagesDataProvider,
                                 Provider<PaymentDataProvider> paymentDataProviderProvider, Provider<ParkingConfig> parkingConfigProvider,
                                 Provider<Context> mContextProvider) {
        // These asserts run only when the JVM has assertions enabled, so with them off a null
        // provider is stored and fails later inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert accountDataProvider != null;
        this.accountDataProvider = accountDataProvider;
        assert configDataProvider != null;
        this.configDataProvider = configDataProvider;
        assert reservationsDataProvider != null;
        this.reservationsDataProvider = reservationsDataProvider;
        assert pagesDataProvider != null;
        this.pagesDataProvider = pagesDataProvider;
        assert paymentDataProviderProvider != null;
        // The paymentDataProviderProvider parameter is stored in the paymentDataProvider field,
        // which is still a Provider and not the data provider itself.
        this.paymentDataProvider = paymentDataProviderProvider;
        assert parkingConfigProvider != null;
        this.parkingConfigProvider = parkingConfigProvider;
        assert mContextProvider != null;
        this.mContextProvider = mContextProvider;
    }

    @Override
    public MenuPresenter get() {
        // Each call asks every Provider again, so whether two presenters share a data provider or
        // context depends on how those providers are scoped; the argument order must match the
        // MenuPresenter constructor exactly.
        MenuPresenter instance = new MenuPresenter(accountDataProvider.get(),
                configDataProvider.get(), reservationsDataProvider.get(), pagesDataProvider.get(), paymentDataProvider.get(), parkingConfigProvider.get(), mContextProvider.get());
        // Member injection runs after construction, so any @Inject fields or methods on
        // MenuPresenter are filled only after its constructor has returned.
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Takes the same arguments in the same order as the constructor and adds no checks of its own.
     */
    public static Factory<MenuPresenter> create(MembersInjector<MenuPresenter> membersInjector,
                                                Provider<AccountDataProvider> accountDataProvider, Provider<ConfigDataProvider> configDataProvider,
                                                Provider<ReservationsDataProvider> reservationsDataProvider, Provider<PagesDataProvider> pagesDataProvider,
                                                Provider<PaymentDataProvider> paymentDataProviderProvider, Provider<ParkingConfig> parkingConfigProvider,
                                                Provider<Context> mContextProvider) {
        return new MenuPresenter_Factory(membersInjector, accountDataProvider, configDataProvider,
                reservationsDataProvider, pagesDataProvider, paymentDataProviderProvider, parkingConfigProvider, mContextProvider);
    }
}
