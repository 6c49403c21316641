/*
 * Fills the one injectable field of a LogInFragment. injectMembers passes the instance to the
 * BaseUntitledFragment injector, then assigns accountDataProvider from its provider, which is
 * asked again on each call. create is a static factory equivalent to the constructor.
 */
package ru.cybelio.parking.ui.fragment.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.ui.fragment.BaseUntitledFragment;

public final class LogInFragment_MembersInjector implements MembersInjector<LogInFragment> {
  private final MembersInjector<BaseUntitledFragment> supertypeInjector;
  private final Provider<AccountDataProvider> accountDataProvider;

  public LogInFragment_MembersInjector(
      MembersInjector<BaseUntitledFragment> supertypeInjector,
      Provider<AccountDataProvider> accountDataProvider) {
    // These checks run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
  }

  @Override
  public void injectMembers(LogInFragment instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so base-class members are set before accountDataProvider.
    supertypeInjector.injectMembers(instance);
    instance.accountDataProvider = accountDataProvider.get();
  }

  public static MembersInjector<LogInFragment> create(
      MembersInjector<BaseUntitledFragment> supertypeInjector,
      Provider<AccountDataProvider> accountDataProvider) {
    return new LogInFragment_MembersInjector(supertypeInjector, accountDataProvider);
  }
}
