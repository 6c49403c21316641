/*
 * Builds InfoPagesPresenter instances for Dagger. Every get call takes a current value from each
 * of the three providers, constructs the presenter with them, then applies the members injector to
 * the finished object. create wraps the four dependencies in a new factory. The null asserts take
 * effect only when assertions are enabled.
 */
package ru.cybelio.parking.ui.presenter.infopages;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.dataprovider.pages.PagesDataProvider;

public final class InfoPagesPresenter_Factory
    implements Factory<InfoPagesPresenter> {
  private final MembersInjector<InfoPagesPresenter> membersInjector;
  private final Provider<PagesDataProvider> pagesDataProvider;
  private final Provider<ConfigDataProvider> configDataProvider;
  private final Provider<Context> mContextProvider;

  public InfoPagesPresenter_Factory(
      MembersInjector<InfoPagesPresenter> membersInjector,
      Provider<PagesDataProvider> pagesDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<Context> mContextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert pagesDataProvider != null;
    this.pagesDataProvider = pagesDataProvider;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public InfoPagesPresenter get() {
    // Argument order must match the constructor: pages provider, config provider, then context. A
    // new presenter is created on each call.
    InfoPagesPresenter instance =
        new InfoPagesPresenter(
            pagesDataProvider.get(), configDataProvider.get(), mContextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<InfoPagesPresenter> create(
      MembersInjector<InfoPagesPresenter> membersInjector,
      Provider<PagesDataProvider> pagesDataProvider,
      Provider<ConfigDataProvider> configDataProvider,
      Provider<Context> mContextProvider) {
    return new InfoPagesPresenter_Factory(
        membersInjector, pagesDataProvider, configDataProvider, mContextProvider);
  }
}
