/*
 * Supplies ParkingDetailPresenter instances to Dagger. get pulls a ConfigDataProvider and a
 * Context from their providers and calls the constructor in that argument order. It then runs the
 * members injector on the result. A new presenter is built on each get, and the static create
 * wraps the constructor.
 */
package ru.cybelio.parking.ui.presenter.parking;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;

public final class ParkingDetailPresenter_Factory implements Factory<ParkingDetailPresenter> {
  private final MembersInjector<ParkingDetailPresenter> membersInjector;

  private final Provider<ConfigDataProvider> configDataProvider;

  private final Provider<Context> contextProvider;

  /**
   * The null checks are asserts, so they vanish when assertions are disabled, and a null argument
   * then shows up only as a NullPointerException inside get.
   */
  public ParkingDetailPresenter_Factory(MembersInjector<ParkingDetailPresenter> membersInjector, Provider<ConfigDataProvider> configDataProvider, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ParkingDetailPresenter get() {
    ParkingDetailPresenter instance = new ParkingDetailPresenter(configDataProvider.get(), contextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ParkingDetailPresenter> create(MembersInjector<ParkingDetailPresenter> membersInjector, Provider<ConfigDataProvider> configDataProvider, Provider<Context> contextProvider) {
    return new ParkingDetailPresenter_Factory(membersInjector, configDataProvider, contextProvider);
  }
}
