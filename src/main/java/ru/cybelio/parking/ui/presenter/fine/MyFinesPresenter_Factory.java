/*
 * Builds MyFinesPresenter instances for Dagger. Each get call pulls a value from every provider,
 * passes the three to the constructor, then lets the members injector fill any injectable fields
 * or methods of the new instance. create is the static entry point that wires the four
 * dependencies once. The asserts reject null arguments only when the JVM runs with assertions
 * enabled.
 */
package ru.cybelio.parking.ui.presenter.fine;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.domain.usecase.fine.GetMyFinesUseCase;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.resources.ResourceManager;

public final class MyFinesPresenter_Factory implements Factory<MyFinesPresenter> {
  private final MembersInjector<MyFinesPresenter> membersInjector;
  private final Provider<GetMyFinesUseCase> getMyFinesUseCaseProvider;
  private final Provider<DateTimeService> dateTimeServiceProvider;
  private final Provider<ResourceManager> resourceManagerProvider;

  public MyFinesPresenter_Factory(
      MembersInjector<MyFinesPresenter> membersInjector,
      Provider<GetMyFinesUseCase> getMyFinesUseCaseProvider,
      Provider<DateTimeService> dateTimeServiceProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getMyFinesUseCaseProvider != null;
    this.getMyFinesUseCaseProvider = getMyFinesUseCaseProvider;
    assert dateTimeServiceProvider != null;
    this.dateTimeServiceProvider = dateTimeServiceProvider;
    assert resourceManagerProvider != null;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public MyFinesPresenter get() {
    // A new presenter is made on every call, because this factory holds no instance; any scoping
    // must come from whatever wraps it.
    MyFinesPresenter instance =
        new MyFinesPresenter(
            getMyFinesUseCaseProvider.get(),
            dateTimeServiceProvider.get(),
            resourceManagerProvider.get());
    // Runs after construction because member injection needs an existing object; the constructor
    // dependencies are already set by then.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyFinesPresenter> create(
      MembersInjector<MyFinesPresenter> membersInjector,
      Provider<GetMyFinesUseCase> getMyFinesUseCaseProvider,
      Provider<DateTimeService> dateTimeServiceProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new MyFinesPresenter_Factory(
        membersInjector,
        getMyFinesUseCaseProvider,
        dateTimeServiceProvider,
        resourceManagerProvider);
  }
}
