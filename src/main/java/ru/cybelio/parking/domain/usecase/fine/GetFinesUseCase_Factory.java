/*
 * Dagger Factory for GetFinesUseCase; each get() wraps the FineDataProvider then returned by the
 * injected Provider in a new instance.
 */
package ru.cybelio.parking.domain.usecase.fine;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.fine.FineDataProvider;

public final class GetFinesUseCase_Factory implements Factory<GetFinesUseCase> {
  private final Provider<FineDataProvider> fineDataProvider;

  public GetFinesUseCase_Factory(Provider<FineDataProvider> fineDataProvider) {  
    // Enforced only under enabled Java assertions; otherwise a null Provider fails inside get().
    assert fineDataProvider != null;
    this.fineDataProvider = fineDataProvider;
  }

  @Override
  public GetFinesUseCase get() {  
    return new GetFinesUseCase(fineDataProvider.get());
  }

  public static Factory<GetFinesUseCase> create(Provider<FineDataProvider> fineDataProvider) {  
    return new GetFinesUseCase_Factory(fineDataProvider);
  }
}
