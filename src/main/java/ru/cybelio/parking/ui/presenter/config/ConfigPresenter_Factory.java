/*
 * Dagger factory for ConfigPresenter. Each get() builds a presenter from the config data provider
 * and Context providers, then runs member injection on it. The presenter constructor registers a
 * content observer, so every get() call adds another registration that its owner must later
 * remove. create returns the same factory as the constructor.
 */
package ru.cybelio.parking.ui.presenter.config;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;

public final class ConfigPresenter_Factory implements Factory<ConfigPresenter> {
  private final MembersInjector<ConfigPresenter> membersInjector;

  private final Provider<ConfigDataProvider> configDataProvider;

  private final Provider<Context> mContextProvider;

  public ConfigPresenter_Factory(
      MembersInjector<ConfigPresenter> membersInjector,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<Context> mContextProvider) {
    // Checked only with JVM assertions enabled; otherwise a null provider fails later at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public ConfigPresenter get() {
    ConfigPresenter instance =
        new ConfigPresenter(configDataProvider.get(), mContextProvider.get());
    // Runs after the constructor, which has already registered the observer.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ConfigPresenter> create(
      MembersInjector<ConfigPresenter> membersInjector,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<Context> mContextProvider) {
    return new ConfigPresenter_Factory(membersInjector, configDataProvider, mContextProvider);
  }
}
