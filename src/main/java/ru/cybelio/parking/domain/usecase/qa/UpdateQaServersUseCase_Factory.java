/*
 * Dagger Factory that creates an UpdateQaServersUseCase from a QaDataProvider Provider, one new
 * instance per get().
 */
package ru.cybelio.parking.domain.usecase.qa;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.qa.QaDataProvider;

public final class UpdateQaServersUseCase_Factory implements Factory<UpdateQaServersUseCase> {
  private final Provider<QaDataProvider> qaDataProvider;

  public UpdateQaServersUseCase_Factory(Provider<QaDataProvider> qaDataProvider) {
    // Checked only when assertions are enabled; a null Provider otherwise surfaces as a
    // NullPointerException in get().
    assert qaDataProvider != null;
    this.qaDataProvider = qaDataProvider;
  }

  @Override
  public UpdateQaServersUseCase get() {
    return new UpdateQaServersUseCase(qaDataProvider.get());
  }

  public static Factory<UpdateQaServersUseCase> create(Provider<QaDataProvider> qaDataProvider) {
    return new UpdateQaServersUseCase_Factory(qaDataProvider);
  }
}
