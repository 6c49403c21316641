/*
 * Builds AddToClosedPageBlockUseCase instances for dependency injection, asking its Provider for a
 * PageBlockDataProvider each time get() is called rather than once at construction.
 */
package ru.cybelio.parking.domain.usecase.pageblock;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;

public final class AddToClosedPageBlockUseCase_Factory implements Factory<AddToClosedPageBlockUseCase> {
  private final Provider<PageBlockDataProvider> pageBlockDataProvider;

  public AddToClosedPageBlockUseCase_Factory(Provider<PageBlockDataProvider> pageBlockDataProvider) {  
    // The assert checks only when Java assertions are enabled; with them off, a null provider
    // fails later in get() with a NullPointerException.
    assert pageBlockDataProvider != null;
    this.pageBlockDataProvider = pageBlockDataProvider;
  }

  @Override
  public AddToClosedPageBlockUseCase get() {  
    return new AddToClosedPageBlockUseCase(pageBlockDataProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<AddToClosedPageBlockUseCase> create(Provider<PageBlockDataProvider> pageBlockDataProvider) {  
    return new AddToClosedPageBlockUseCase_Factory(pageBlockDataProvider);
  }
}
