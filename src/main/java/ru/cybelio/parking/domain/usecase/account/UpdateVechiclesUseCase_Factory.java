/*
 * Dagger factory that builds UpdateVechiclesUseCase from two providers. Each get call asks both
 * providers for their current instances and creates a new use case.
 */
package ru.cybelio.parking.domain.usecase.account;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.vrp.VrpDataProvider;

public final class UpdateVechiclesUseCase_Factory implements Factory<UpdateVechiclesUseCase> {
  private final Provider<AccountDataProvider> accountDataProvider;

  private final Provider<VrpDataProvider> vrpDataProvider;

  public UpdateVechiclesUseCase_Factory(
      Provider<AccountDataProvider> accountDataProvider,
      Provider<VrpDataProvider> vrpDataProvider) {
    // These null checks run only when the JVM has assertions enabled.
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
    assert vrpDataProvider != null;
    this.vrpDataProvider = vrpDataProvider;
  }

  @Override
  public UpdateVechiclesUseCase get() {
    return new UpdateVechiclesUseCase(accountDataProvider.get(), vrpDataProvider.get());
  }

  public static Factory<UpdateVechiclesUseCase> create(
      Provider<AccountDataProvider> accountDataProvider,
      Provider<VrpDataProvider> vrpDataProvider) {
    return new UpdateVechiclesUseCase_Factory(accountDataProvider, vrpDataProvider);
  }
}
