/*
 * Builds NotificationHistoryPresenter instances for Dagger. get takes a use case from the
 * provider, constructs the presenter with it, and then passes the new instance to the members
 * injector for any field injection. Each call to get builds a new presenter, and create is a
 * static shortcut to the constructor.
 */
package ru.cybelio.parking.ui.presenter.notification;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.domain.usecase.pageblock.GetAllPageBlocksUseCase;

public final class NotificationHistoryPresenter_Factory implements Factory<NotificationHistoryPresenter> {
  private final MembersInjector<NotificationHistoryPresenter> membersInjector;

  private final Provider<GetAllPageBlocksUseCase> getAllPageBlocksUseCaseProvider;

  public NotificationHistoryPresenter_Factory(
      MembersInjector<NotificationHistoryPresenter> membersInjector,
      Provider<GetAllPageBlocksUseCase> getAllPageBlocksUseCaseProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getAllPageBlocksUseCaseProvider != null;
    this.getAllPageBlocksUseCaseProvider = getAllPageBlocksUseCaseProvider;
  }

  @Override
  public NotificationHistoryPresenter get() {
    NotificationHistoryPresenter instance = new NotificationHistoryPresenter(getAllPageBlocksUseCaseProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<NotificationHistoryPresenter> create(MembersInjector<NotificationHistoryPresenter> membersInjector, Provider<GetAllPageBlocksUseCase> getAllPageBlocksUseCaseProvider) {
    return new NotificationHistoryPresenter_Factory(membersInjector, getAllPageBlocksUseCaseProvider);
  }
}
