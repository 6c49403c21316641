/*
 * Dagger component interface for InfoPageFragment: presenter() returns an InfoPagesPresenter and
 * inject() fills the fragment; DaggerPagesComponent implements it, requiring ParkingModule and
 * ParkingComponent.
 */
package ru.cybelio.parking.di.pages;

import dagger.Component;

import javax.inject.Singleton;

import ru.cybelio.parking.di.ParkingComponent;
import ru.cybelio.parking.di.ParkingModule;
import ru.cybelio.parking.ui.fragment.infopages.InfoPageFragment;
import ru.cybelio.parking.ui.presenter.infopages.InfoPagesPresenter;

/**
 * Info page.
 */
@Singleton
@Component(modules = ParkingModule.class, dependencies = ParkingComponent.class)
public interface PagesComponent {
  InfoPagesPresenter presenter();

  void inject(InfoPageFragment fragment);
}
