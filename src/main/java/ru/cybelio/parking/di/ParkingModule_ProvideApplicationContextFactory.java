/*
 * Hands out the application Context from ParkingModule. It asks the module on every get() and
 * keeps nothing, so caching comes from the ScopedProvider the components wrap around it.
 */
package ru.cybelio.parking.di;

import android.content.Context;

import dagger.internal.Factory;

public final class ParkingModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final ParkingModule module;

  public ParkingModule_ProvideApplicationContextFactory(ParkingModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails later, on
    // the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ParkingModule module) {
    return new ParkingModule_ProvideApplicationContextFactory(module);
  }
}
