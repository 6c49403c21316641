/*
 * Builds FinesPresenter instances for Dagger. get() pulls the fines use case, date-time service
 * and resource manager from their providers, passes them to the constructor in that order, then
 * applies the members injector. create is a static shortcut to the constructor. The asserts only
 * take effect with JVM assertions enabled.
 */
package ru.cybelio.parking.ui.presenter.fine;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.domain.usecase.fine.GetFinesUseCase;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.resources.ResourceManager;

public final class FinesPresenter_Factory implements Factory<FinesPresenter> {
  private final MembersInjector<FinesPresenter> membersInjector;
  private final Provider<GetFinesUseCase> getFinesUseCaseProvider;
  private final Provider<DateTimeService> dateTimeServiceProvider;
  private final Provider<ResourceManager> resourceManagerProvider;
  public FinesPresenter_Factory(
      MembersInjector<FinesPresenter> membersInjector, 
      Provider<GetFinesUseCase> getFinesUseCaseProvider, 
      Provider<DateTimeService> dateTimeServiceProvider, 
      Provider<ResourceManager> resourceManagerProvider){
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getFinesUseCaseProvider != null;
    this.getFinesUseCaseProvider = getFinesUseCaseProvider;
    assert dateTimeServiceProvider != null;
    this.dateTimeServiceProvider = dateTimeServiceProvider;
    assert resourceManagerProvider != null;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public FinesPresenter get() {
    // Providers are called again on every get(), so sharing between presenters depends on each
    // provider's scope.
    FinesPresenter instance =
        new FinesPresenter(getFinesUseCaseProvider.get(), dateTimeServiceProvider.get(), resourceManagerProvider.get());
    // Runs after construction, so injected members are not yet set inside the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FinesPresenter> create(
      MembersInjector<FinesPresenter> membersInjector, 
      Provider<GetFinesUseCase> getFinesUseCaseProvider, 
      Provider<DateTimeService> dateTimeServiceProvider, 
      Provider<ResourceManager> resourceManagerProvider){
    return new FinesPresenter_Factory(membersInjector, getFinesUseCaseProvider, dateTimeServiceProvider, resourceManagerProvider);
  }
}
