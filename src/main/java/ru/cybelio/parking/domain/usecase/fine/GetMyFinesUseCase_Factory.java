/*
 * Dagger Factory for GetMyFinesUseCase; each get() creates a new instance with the
 * FineDataProvider the Provider supplies then.
 */
package ru.cybelio.parking.domain.usecase.fine;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.fine.FineDataProvider;

public final class GetMyFinesUseCase_Factory implements Factory<GetMyFinesUseCase> {
  private final Provider<FineDataProvider> fineDataProvider;

  public GetMyFinesUseCase_Factory(Provider<FineDataProvider> fineDataProvider) {  
    // Active only when Java assertions are enabled; otherwise a null Provider throws
    // NullPointerException in get().
    assert fineDataProvider != null;
    this.fineDataProvider = fineDataProvider;
  }

  @Override
  public GetMyFinesUseCase get() {  
    return new GetMyFinesUseCase(fineDataProvider.get());
  }

  public static Factory<GetMyFinesUseCase> create(Provider<FineDataProvider> fineDataProvider) {  
    return new GetMyFinesUseCase_Factory(fineDataProvider);
  }
}
