/*
 * Builds GetPayMethodsUseCase instances for dependency injection. On every get() call it asks its
 * two Providers for a config data provider and an account data provider.
 */
package ru.cybelio.parking.domain.usecase.paymethod;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;

public final class GetPayMethodsUseCase_Factory implements Factory<GetPayMethodsUseCase> {
  private final Provider<ConfigDataProvider> configDataProvider;
  private final Provider<AccountDataProvider> accountDataProvider;

  public GetPayMethodsUseCase_Factory(Provider<ConfigDataProvider> configDataProvider, Provider<AccountDataProvider> accountDataProvider) {  
    // Each assert checks only when Java assertions are enabled; with them off, a null provider
    // fails later in get().
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
  }

  @Override
  public GetPayMethodsUseCase get() {  
    return new GetPayMethodsUseCase(configDataProvider.get(), accountDataProvider.get());
  }

  /**
   * Static helper equivalent to the constructor; it keeps the argument order of config first, then
   * account.
   */
  public static Factory<GetPayMethodsUseCase> create(Provider<ConfigDataProvider> configDataProvider, Provider<AccountDataProvider> accountDataProvider) {  
    return new GetPayMethodsUseCase_Factory(configDataProvider, accountDataProvider);
  }
}
