/*
 * Declares the balance-refill graph: presenter() hands out a RefillPresenter and inject() fills a
 * RefillBalanceFragment. DaggerRefillComponent builds both from ParkingModule and StorageModule
 * bindings.
 */
package ru.cybelio.parking.di.account;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.refill.RefillBalanceFragment;
import ru.cybelio.parking.ui.presenter.account.RefillPresenter;

/**
 * Balance refill.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface RefillComponent {
  RefillPresenter presenter();

  void inject(RefillBalanceFragment fragment);
}
