/*
 * Fills the injected field of ParkingFragment. injectMembers first runs the injector for the
 * BaseMvpFragment superclass, then sets applicationUpdateService from its provider. The static
 * create method is a plain factory for this injector.
 */
package ru.cybelio.parking.ui.fragment.parking;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.services.applicationupdate.ApplicationUpdateService;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.parking.ParkingPresenter;

public final class ParkingFragment_MembersInjector implements MembersInjector<ParkingFragment> {
  private final MembersInjector<
          BaseMvpFragment<ParkingPresenter.View, ParkingPresenter>>
      supertypeInjector;
  private final Provider<ApplicationUpdateService> applicationUpdateServiceProvider;

  public ParkingFragment_MembersInjector(
      MembersInjector<BaseMvpFragment<ParkingPresenter.View, ParkingPresenter>>
          supertypeInjector,
      Provider<ApplicationUpdateService> applicationUpdateServiceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert applicationUpdateServiceProvider != null;
    this.applicationUpdateServiceProvider = applicationUpdateServiceProvider;
  }

  @Override
  public void injectMembers(ParkingFragment instance) {
    // A null target fails at once with a NullPointerException instead of going partway through
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are filled before the subclass field.
    supertypeInjector.injectMembers(instance);
    // Each injection takes whatever instance the provider returns at that moment.
    instance.applicationUpdateService = applicationUpdateServiceProvider.get();
  }

  public static MembersInjector<ParkingFragment> create(
      MembersInjector<BaseMvpFragment<ParkingPresenter.View, ParkingPresenter>>
          supertypeInjector,
      Provider<ApplicationUpdateService> applicationUpdateServiceProvider) {
    return new ParkingFragment_MembersInjector(
        supertypeInjector, applicationUpdateServiceProvider);
  }
}
