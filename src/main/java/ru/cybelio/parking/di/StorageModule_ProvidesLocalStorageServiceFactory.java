/*
 * Exposes StorageModule's LocalStorageService as a factory. The components wrap it in
 * ScopedProvider, which is what makes one storage service per component; this class itself calls
 * the module every time.
 */
package ru.cybelio.parking.di;

import ru.cybelio.parking.services.storage.LocalStorageService;

import dagger.internal.Factory;

public final class StorageModule_ProvidesLocalStorageServiceFactory implements Factory<LocalStorageService> {
  private final StorageModule module;

  public StorageModule_ProvidesLocalStorageServiceFactory(StorageModule module) {
    assert module != null;
    // With assertions off, a null module is kept and only breaks when get() is first called.
    this.module = module;
  }

  @Override
  public LocalStorageService get() {
    LocalStorageService provided = module.providesLocalStorageService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocalStorageService> create(StorageModule module) {
    return new StorageModule_ProvidesLocalStorageServiceFactory(module);
  }
}
