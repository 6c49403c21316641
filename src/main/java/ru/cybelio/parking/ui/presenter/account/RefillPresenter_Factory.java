/*
 * Dagger factory for RefillPresenter. get() takes an account provider, a config provider and a
 * Context from their providers, in constructor order, builds the presenter, runs member injection
 * on it, and returns it. create wraps the constructor for generated component code.
 */
package ru.cybelio.parking.ui.presenter.account;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;

public final class RefillPresenter_Factory implements Factory<RefillPresenter> {
  private final MembersInjector<RefillPresenter> membersInjector;
  private final Provider<AccountDataProvider> accountDataProvider;
  private final Provider<ConfigDataProvider> configDataProvider;
  private final Provider<Context> contextProvider;

  public RefillPresenter_Factory(
      MembersInjector<RefillPresenter> membersInjector,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<Context> contextProvider) {
    // Null checks that apply only with JVM assertions enabled; otherwise a null provider would
    // only fail when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RefillPresenter get() {
    // A fresh presenter per call; whether the injected providers are shared depends on how their
    // providers are scoped.
    RefillPresenter instance = new RefillPresenter(accountDataProvider.get(), configDataProvider.get(), contextProvider.get());
    // Runs after construction, so any injected members overwrite or add to what the constructor
    // set.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<RefillPresenter> create(
      MembersInjector<RefillPresenter> membersInjector,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<Context> contextProvider) {
    return new RefillPresenter_Factory(membersInjector, accountDataProvider, configDataProvider, contextProvider);
  }
}
