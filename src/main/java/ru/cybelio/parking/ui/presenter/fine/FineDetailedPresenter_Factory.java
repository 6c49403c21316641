/*
 * Builds FineDetailedPresenter instances for Dagger. It holds one provider for each of the
 * presenter's six constructor arguments plus a members injector. get() pulls a fresh value from
 * every provider, constructs the presenter with them in the constructor's parameter order, then
 * applies the members injector before returning. create is a static shortcut to the constructor
 * that returns the result typed as a Factory. Each reference is checked with assert, which only
 * takes effect when the JVM runs with assertions enabled.
 */
package ru.cybelio.parking.ui.presenter.fine;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.domain.usecase.fine.GetFineByUinUseCase;
import ru.cybelio.parking.domain.usecase.fine.GetMyFinesUseCase;
import ru.cybelio.parking.domain.usecase.fine.PayFineUseCase;
import ru.cybelio.parking.domain.usecase.paymethod.IsFinePayMethodsEnabledUseCase;
import ru.cybelio.parking.services.datetime.DateTimeService;
import ru.cybelio.parking.services.resources.ResourceManager;

public final class FineDetailedPresenter_Factory implements Factory<FineDetailedPresenter> {
  /**
   * Run on each new presenter after construction to fill injectable fields or methods.
   */
  private final MembersInjector<FineDetailedPresenter> membersInjector;
  private final Provider<GetFineByUinUseCase> getFineByUinUseCaseProvider;
  private final Provider<PayFineUseCase> payFineUseCaseProvider;
  private final Provider<GetMyFinesUseCase> getMyFinesUseCaseProvider;
  private final Provider<IsFinePayMethodsEnabledUseCase> isFinePayMethodsEnabledUseCaseProvider;
  private final Provider<DateTimeService> dateTimeServiceProvider;
  private final Provider<ResourceManager> resourceManagerProvider;
  public FineDetailedPresenter_Factory(
      MembersInjector<FineDetailedPresenter> membersInjector, 
      Provider<GetFineByUinUseCase> getFineByUinUseCaseProvider, 
      Provider<PayFineUseCase> payFineUseCaseProvider, 
      Provider<GetMyFinesUseCase> getMyFinesUseCaseProvider, 
      Provider<IsFinePayMethodsEnabledUseCase> isFinePayMethodsEnabledUseCaseProvider, 
      Provider<DateTimeService> dateTimeServiceProvider, 
      Provider<ResourceManager> resourceManagerProvider){
    // Assert checks are skipped entirely when assertions are disabled, so a null provider would
    // only fail later, when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert getFineByUinUseCaseProvider != null;
    this.getFineByUinUseCaseProvider = getFineByUinUseCaseProvider;
    assert payFineUseCaseProvider != null;
    this.payFineUseCaseProvider = payFineUseCaseProvider;
    assert getMyFinesUseCaseProvider != null;
    this.getMyFinesUseCaseProvider = getMyFinesUseCaseProvider;
    assert isFinePayMethodsEnabledUseCaseProvider != null;
    this.isFinePayMethodsEnabledUseCaseProvider = isFinePayMethodsEnabledUseCaseProvider;
    assert dateTimeServiceProvider != null;
    this.dateTimeServiceProvider = dateTimeServiceProvider;
    assert resourceManagerProvider != null;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public FineDetailedPresenter get() {
    // The argument order must match the constructor: fine lookup, payment, fine list, pay-methods
    // check, date-time service, resources. Every provider is called again on each get(), so
    // sharing between presenters depends on how each is scoped.
    FineDetailedPresenter instance =
        new FineDetailedPresenter(getFineByUinUseCaseProvider.get(), payFineUseCaseProvider.get(), getMyFinesUseCaseProvider.get(), isFinePayMethodsEnabledUseCaseProvider.get(), dateTimeServiceProvider.get(), resourceManagerProvider.get());
    // Members injection happens after the constructor, so injected members are not set while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FineDetailedPresenter> create(
      MembersInjector<FineDetailedPresenter> membersInjector, 
      Provider<GetFineByUinUseCase> getFineByUinUseCaseProvider, 
      Provider<PayFineUseCase> payFineUseCaseProvider, 
      Provider<GetMyFinesUseCase> getMyFinesUseCaseProvider, 
      Provider<IsFinePayMethodsEnabledUseCase> isFinePayMethodsEnabledUseCaseProvider, 
      Provider<DateTimeService> dateTimeServiceProvider, 
      Provider<ResourceManager> resourceManagerProvider){
    // Adds nothing beyond the constructor.
    return new FineDetailedPresenter_Factory(membersInjector, getFineByUinUseCaseProvider, payFineUseCaseProvider, getMyFinesUseCaseProvider, isFinePayMethodsEnabledUseCaseProvider, dateTimeServiceProvider, resourceManagerProvider);
  }
}
