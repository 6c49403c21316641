/*
 * Dagger factory for AccountPresenter. get() takes a data provider and a Context from its
 * providers, calls the constructor, runs the members injector on the new instance, and returns it.
 */
package ru.cybelio.parking.ui.presenter.account;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;

public final class AccountPresenter_Factory implements Factory<AccountPresenter> {
  private final MembersInjector<AccountPresenter> membersInjector;
  private final Provider<AccountDataProvider> accountDataProvider;
  private final Provider<Context> mContextProvider;

  public AccountPresenter_Factory(
      MembersInjector<AccountPresenter> membersInjector,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<Context> mContextProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public AccountPresenter get() {
    // Each call builds a new presenter; members are injected after the constructor has run.
    AccountPresenter instance = new AccountPresenter(accountDataProvider.get(), mContextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AccountPresenter> create(
      MembersInjector<AccountPresenter> membersInjector,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<Context> mContextProvider) {
    // Static entry point that does the same as calling the constructor.
    return new AccountPresenter_Factory(membersInjector, accountDataProvider, mContextProvider);
  }
}
