/*
 * Dagger Factory for PayFineUseCase, creating one new instance per get() around the
 * FineDataProvider the Provider yields at that point.
 */
package ru.cybelio.parking.domain.usecase.fine;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.fine.FineDataProvider;

public final class PayFineUseCase_Factory implements Factory<PayFineUseCase> {
  private final Provider<FineDataProvider> fineDataProvider;

  public PayFineUseCase_Factory(Provider<FineDataProvider> fineDataProvider) {  
    // Checked only when Java assertions are enabled; a null Provider otherwise fails inside get().
    assert fineDataProvider != null;
    this.fineDataProvider = fineDataProvider;
  }

  @Override
  public PayFineUseCase get() {  
    return new PayFineUseCase(fineDataProvider.get());
  }

  public static Factory<PayFineUseCase> create(Provider<FineDataProvider> fineDataProvider) {  
    return new PayFineUseCase_Factory(fineDataProvider);
  }
}
