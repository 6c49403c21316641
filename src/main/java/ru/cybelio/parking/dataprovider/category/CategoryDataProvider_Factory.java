/*
 * Dagger Factory that builds a CategoryDataProvider from providers for its three constructor
 * arguments. After construction it runs the members injector on the new instance.
 */
package ru.cybelio.parking.dataprovider.category;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;

public final class CategoryDataProvider_Factory implements Factory<CategoryDataProvider> {
    private final MembersInjector<CategoryDataProvider> membersInjector;
    private final Provider<RemoteService> remoteServiceProvider;
    private final Provider<LocalService> localServiceProvider;
    private final Provider<Context> contextProvider;

    /**
     * The asserts only check for null when the JVM runs with assertions enabled; otherwise a null
     * provider shows up later as a NullPointerException in get.
     */
    public CategoryDataProvider_Factory(
            MembersInjector<CategoryDataProvider> membersInjector,
            Provider<RemoteService> remoteServiceProvider,
            Provider<LocalService> localServiceProvider,
            Provider<Context> contextProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert remoteServiceProvider != null;
        this.remoteServiceProvider = remoteServiceProvider;
        assert localServiceProvider != null;
        this.localServiceProvider = localServiceProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public CategoryDataProvider get() {
        CategoryDataProvider instance = new CategoryDataProvider(remoteServiceProvider.get(), localServiceProvider.get(), contextProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static entry point equivalent to calling the constructor with the same four arguments.
     */
    public static Factory<CategoryDataProvider> create(
            MembersInjector<CategoryDataProvider> membersInjector,
            Provider<RemoteService> remoteServiceProvider,
            Provider<LocalService> localServiceProvider,
            Provider<Context> contextProvider) {
        return new CategoryDataProvider_Factory(membersInjector, remoteServiceProvider, localServiceProvider, contextProvider);
    }
}
