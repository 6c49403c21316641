/*
 * Fills a ReservationsListFragment's injected fields: the base fragment's members first through
 * the supertype injector, then configDataProvider from its provider. create is a static factory
 * wrapping the constructor.
 */
package ru.cybelio.parking.ui.fragment.resrevations;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.ui.fragment.BaseFragment;

public final class ReservationsListFragment_MembersInjector implements MembersInjector<ReservationsListFragment> {
    private final MembersInjector<BaseFragment> supertypeInjector;
    private final Provider<ConfigDataProvider> configDataProvider;

    public ReservationsListFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<ConfigDataProvider> configDataProvider) {
        // Asserts run only when assertions are enabled; otherwise a null argument is stored
        // unchecked.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert configDataProvider != null;
        this.configDataProvider = configDataProvider;
    }

    @Override
    public void injectMembers(ReservationsListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base class members are injected before this class's own field.
        supertypeInjector.injectMembers(instance);
        // Calls get once per injection; whether the result is shared or new depends on the
        // provider's binding.
        instance.configDataProvider = configDataProvider.get();
    }

    public static MembersInjector<ReservationsListFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<ConfigDataProvider> configDataProvider) {
        return new ReservationsListFragment_MembersInjector(supertypeInjector, configDataProvider);
    }
}
