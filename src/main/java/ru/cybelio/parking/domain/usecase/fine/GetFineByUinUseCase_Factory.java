/*
 * Dagger Factory for GetFineByUinUseCase, creating a new instance per get() from the
 * FineDataProvider that the Provider supplies at that moment.
 */
package ru.cybelio.parking.domain.usecase.fine;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.fine.FineDataProvider;

public final class GetFineByUinUseCase_Factory implements Factory<GetFineByUinUseCase> {
  private final Provider<FineDataProvider> fineDataProvider;

  public GetFineByUinUseCase_Factory(Provider<FineDataProvider> fineDataProvider) {  
    // Runs only when Java assertions are on; a null Provider otherwise throws NullPointerException
    // at get().
    assert fineDataProvider != null;
    this.fineDataProvider = fineDataProvider;
  }

  @Override
  public GetFineByUinUseCase get() {  
    return new GetFineByUinUseCase(fineDataProvider.get());
  }

  public static Factory<GetFineByUinUseCase> create(Provider<FineDataProvider> fineDataProvider) {  
    return new GetFineByUinUseCase_Factory(fineDataProvider);
  }
}
