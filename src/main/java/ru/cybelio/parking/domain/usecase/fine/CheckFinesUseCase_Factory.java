/*
 * Dagger Factory for CheckFinesUseCase; each get() builds a fresh instance around whatever
 * FineDataProvider the injected Provider returns then.
 */
package ru.cybelio.parking.domain.usecase.fine;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.fine.FineDataProvider;

public final class CheckFinesUseCase_Factory implements Factory<CheckFinesUseCase> {
  private final Provider<FineDataProvider> fineDataProvider;

  public CheckFinesUseCase_Factory(Provider<FineDataProvider> fineDataProvider) {  
    // Checked only with Java assertions enabled; otherwise a null Provider fails later, inside
    // get().
    assert fineDataProvider != null;
    this.fineDataProvider = fineDataProvider;
  }

  @Override
  public CheckFinesUseCase get() {  
    return new CheckFinesUseCase(fineDataProvider.get());
  }

  public static Factory<CheckFinesUseCase> create(Provider<FineDataProvider> fineDataProvider) {  
    return new CheckFinesUseCase_Factory(fineDataProvider);
  }
}
