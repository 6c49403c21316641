/*
 * Dagger Factory for GetLastVrpAndStsUseCase, building a new use case on every get() around the
 * AccountDataProvider that the injected Provider returns at that moment.
 */
package ru.cybelio.parking.domain.usecase.fine;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;

public final class GetLastVrpAndStsUseCase_Factory implements Factory<GetLastVrpAndStsUseCase> {
  private final Provider<AccountDataProvider> accountDataProvider;

  public GetLastVrpAndStsUseCase_Factory(Provider<AccountDataProvider> accountDataProvider) {  
    // This check takes effect only with Java assertions enabled; without them a null Provider
    // leads to a NullPointerException at get().
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
  }

  @Override
  public GetLastVrpAndStsUseCase get() {  
    return new GetLastVrpAndStsUseCase(accountDataProvider.get());
  }

  public static Factory<GetLastVrpAndStsUseCase> create(Provider<AccountDataProvider> accountDataProvider) {  
    return new GetLastVrpAndStsUseCase_Factory(accountDataProvider);
  }
}
