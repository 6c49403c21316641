/*
 * Dagger Factory that builds a GetQaServersUseCase from a QaDataProvider Provider.
 */
package ru.cybelio.parking.domain.usecase.qa;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.qa.QaDataProvider;

public final class GetQaServersUseCase_Factory implements Factory<GetQaServersUseCase> {
  private final Provider<QaDataProvider> qaDataProvider;

  public GetQaServersUseCase_Factory(Provider<QaDataProvider> qaDataProvider) {
    // The assert runs only with assertions enabled; otherwise a null Provider is stored and fails
    // as a NullPointerException in get().
    assert qaDataProvider != null;
    this.qaDataProvider = qaDataProvider;
  }

  @Override
  public GetQaServersUseCase get() {
    // Each call returns a new use case and asks the Provider again.
    return new GetQaServersUseCase(qaDataProvider.get());
  }

  public static Factory<GetQaServersUseCase> create(Provider<QaDataProvider> qaDataProvider) {
    return new GetQaServersUseCase_Factory(qaDataProvider);
  }
}
