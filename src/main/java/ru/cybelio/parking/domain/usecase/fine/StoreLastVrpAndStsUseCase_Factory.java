/*
 * Dagger Factory for StoreLastVrpAndStsUseCase; every get() creates a fresh instance holding the
 * AccountDataProvider that the injected Provider returns at that moment.
 */
package ru.cybelio.parking.domain.usecase.fine;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;

public final class StoreLastVrpAndStsUseCase_Factory implements Factory<StoreLastVrpAndStsUseCase> {
  private final Provider<AccountDataProvider> accountDataProvider;

  public StoreLastVrpAndStsUseCase_Factory(Provider<AccountDataProvider> accountDataProvider) {  
    // Takes effect only with Java assertions enabled; otherwise a null Provider causes a
    // NullPointerException when get() is called.
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
  }

  @Override
  public StoreLastVrpAndStsUseCase get() {  
    return new StoreLastVrpAndStsUseCase(accountDataProvider.get());
  }

  public static Factory<StoreLastVrpAndStsUseCase> create(Provider<AccountDataProvider> accountDataProvider) {  
    return new StoreLastVrpAndStsUseCase_Factory(accountDataProvider);
  }
}
