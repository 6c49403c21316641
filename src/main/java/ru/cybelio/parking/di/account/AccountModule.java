/*
 * Binds AccountDataProvider as a singleton by building it from five collaborators the graph
 * supplies: remote and local services, basic auth, local storage and a Context.
 * AccountModule_ProvidesAccountDataProviderFactory calls this method and passes those values in
 * the same order.
 */
package ru.cybelio.parking.di.account;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.services.auth.BasicAuthService;
import ru.cybelio.parking.services.storage.LocalStorageService;

@Module
public class AccountModule {
    @Provides
    @Singleton
    AccountDataProvider providesAccountDataProvider(RemoteService remoteService, LocalService localService, BasicAuthService authService,
                                                    LocalStorageService localStorageService, Context context) {
        return new AccountDataProvider(remoteService, localService, authService, localStorageService, context);
    }
}
