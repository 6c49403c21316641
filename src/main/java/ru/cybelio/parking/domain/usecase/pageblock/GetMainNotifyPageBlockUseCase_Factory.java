/*
 * Builds GetMainNotifyPageBlockUseCase instances for dependency injection, asking its Provider for
 * a PageBlockDataProvider each time get() is called.
 */
package ru.cybelio.parking.domain.usecase.pageblock;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;

public final class GetMainNotifyPageBlockUseCase_Factory implements Factory<GetMainNotifyPageBlockUseCase> {
  private final Provider<PageBlockDataProvider> pageBlockDataProvider;

  public GetMainNotifyPageBlockUseCase_Factory(Provider<PageBlockDataProvider> pageBlockDataProvider) {  
    // The assert checks only when Java assertions are enabled; with them off, a null provider
    // fails later in get() with a NullPointerException.
    assert pageBlockDataProvider != null;
    this.pageBlockDataProvider = pageBlockDataProvider;
  }

  @Override
  public GetMainNotifyPageBlockUseCase get() {  
    return new GetMainNotifyPageBlockUseCase(pageBlockDataProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<GetMainNotifyPageBlockUseCase> create(Provider<PageBlockDataProvider> pageBlockDataProvider) {  
    return new GetMainNotifyPageBlockUseCase_Factory(pageBlockDataProvider);
  }
}
