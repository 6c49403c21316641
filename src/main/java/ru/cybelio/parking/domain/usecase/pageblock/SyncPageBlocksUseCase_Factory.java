/*
 * Builds SyncPageBlocksUseCase instances for dependency injection, asking its Provider for a
 * PageBlockDataProvider each time get() is called.
 */
package ru.cybelio.parking.domain.usecase.pageblock;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.pageblock.PageBlockDataProvider;

public final class SyncPageBlocksUseCase_Factory implements Factory<SyncPageBlocksUseCase> {
  private final Provider<PageBlockDataProvider> pageBlockDataProvider;

  public SyncPageBlocksUseCase_Factory(Provider<PageBlockDataProvider> pageBlockDataProvider) {  
    // The assert checks only when Java assertions are enabled; otherwise a null provider fails
    // later in get().
    assert pageBlockDataProvider != null;
    this.pageBlockDataProvider = pageBlockDataProvider;
  }

  @Override
  public SyncPageBlocksUseCase get() {  
    return new SyncPageBlocksUseCase(pageBlockDataProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<SyncPageBlocksUseCase> create(Provider<PageBlockDataProvider> pageBlockDataProvider) {  
    return new SyncPageBlocksUseCase_Factory(pageBlockDataProvider);
  }
}
