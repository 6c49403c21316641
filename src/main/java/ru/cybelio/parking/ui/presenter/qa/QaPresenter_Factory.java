/*
 * Builds a QaPresenter each time get() is called. It takes one value from each of the providers
 * for the get, update and select server use cases, in that constructor order. It then runs the
 * members injector on the new instance before returning it. A new presenter is made on every call,
 * and create only wraps the constructor.
 */
package ru.cybelio.parking.ui.presenter.qa;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.domain.usecase.qa.GetQaServersUseCase;
import ru.cybelio.parking.domain.usecase.qa.SelectQaServerUseCase;
import ru.cybelio.parking.domain.usecase.qa.UpdateQaServersUseCase;

public final class QaPresenter_Factory implements Factory<QaPresenter> {
  private final MembersInjector<QaPresenter> membersInjector;
  private final Provider<GetQaServersUseCase> getQaServersUseCaseProvider;
  private final Provider<UpdateQaServersUseCase> updateQaServersUseCaseProvider;
  private final Provider<SelectQaServerUseCase> selectQaServerUseCaseProvider;

  public QaPresenter_Factory(
      MembersInjector<QaPresenter> membersInjector,
      Provider<GetQaServersUseCase> getQaServersUseCaseProvider,
      Provider<UpdateQaServersUseCase> updateQaServersUseCaseProvider,
      Provider<SelectQaServerUseCase> selectQaServerUseCaseProvider) {
    // These are Java assertions, so they have no effect unless assertions are enabled. Otherwise a
    // null provider is kept and fails at get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getQaServersUseCaseProvider != null;
    this.getQaServersUseCaseProvider = getQaServersUseCaseProvider;
    assert updateQaServersUseCaseProvider != null;
    this.updateQaServersUseCaseProvider = updateQaServersUseCaseProvider;
    assert selectQaServerUseCaseProvider != null;
    this.selectQaServerUseCaseProvider = selectQaServerUseCaseProvider;
  }

  @Override
  public QaPresenter get() {
    QaPresenter instance =
        new QaPresenter(
            getQaServersUseCaseProvider.get(),
            updateQaServersUseCaseProvider.get(),
            selectQaServerUseCaseProvider.get());
    // Members are injected only after the constructor has finished, so they cannot be used during
    // construction.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<QaPresenter> create(
      MembersInjector<QaPresenter> membersInjector,
      Provider<GetQaServersUseCase> getQaServersUseCaseProvider,
      Provider<UpdateQaServersUseCase> updateQaServersUseCaseProvider,
      Provider<SelectQaServerUseCase> selectQaServerUseCaseProvider) {
    return new QaPresenter_Factory(
        membersInjector,
        getQaServersUseCaseProvider,
        updateQaServersUseCaseProvider,
        selectQaServerUseCaseProvider);
  }
}
