/*
 * Builds a PayMethodSelectionPresenter each time get() is called. It takes one value from each of
 * its four providers in the order the constructor expects: the pay methods use case, the config
 * use case, the account data provider and the resource manager. The members injector then runs on
 * the new instance, which is returned without being cached. The static create method only wraps
 * the constructor.
 */
package ru.cybelio.parking.ui.presenter.paymethod;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.account.AccountDataProvider;
import ru.cybelio.parking.domain.usecase.config.GetConfigUseCase;
import ru.cybelio.parking.domain.usecase.paymethod.GetPayMethodsUseCase;
import ru.cybelio.parking.services.resources.ResourceManager;

public final class PayMethodSelectionPresenter_Factory implements Factory<PayMethodSelectionPresenter> {
  private final MembersInjector<PayMethodSelectionPresenter> membersInjector;
  private final Provider<GetPayMethodsUseCase> getPayMethodsUseCaseProvider;
  private final Provider<GetConfigUseCase> getConfigUseCaseProvider;
  private final Provider<AccountDataProvider> accountDataProvider;
  private final Provider<ResourceManager> resourceManagerProvider;

  public PayMethodSelectionPresenter_Factory(
      MembersInjector<PayMethodSelectionPresenter> membersInjector,
      Provider<GetPayMethodsUseCase> getPayMethodsUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    // These are Java assertions, so the null checks run only when assertions are enabled.
    // Otherwise a null provider is stored and fails at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getPayMethodsUseCaseProvider != null;
    this.getPayMethodsUseCaseProvider = getPayMethodsUseCaseProvider;
    assert getConfigUseCaseProvider != null;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    assert accountDataProvider != null;
    this.accountDataProvider = accountDataProvider;
    assert resourceManagerProvider != null;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public PayMethodSelectionPresenter get() {
    // Each provider's get() runs again on every call, so each presenter receives whatever that
    // provider hands out at that moment.
    PayMethodSelectionPresenter instance =
        new PayMethodSelectionPresenter(
            getPayMethodsUseCaseProvider.get(),
            getConfigUseCaseProvider.get(),
            accountDataProvider.get(),
            resourceManagerProvider.get());
    // Injection runs after construction, so members set by the injector are not available inside
    // the presenter's constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * This is a static shorthand for the constructor and holds no extra logic.
   */
  public static Factory<PayMethodSelectionPresenter> create(
      MembersInjector<PayMethodSelectionPresenter> membersInjector,
      Provider<GetPayMethodsUseCase> getPayMethodsUseCaseProvider,
      Provider<GetConfigUseCase> getConfigUseCaseProvider,
      Provider<AccountDataProvider> accountDataProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new PayMethodSelectionPresenter_Factory(
        membersInjector,
        getPayMethodsUseCaseProvider,
        getConfigUseCaseProvider,
        accountDataProvider,
        resourceManagerProvider);
  }
}
