/*
 * Dagger members injector for BaseMvpFragment. It first runs the injector for supertype fields,
 * then sets the presenter from its provider. create() builds one from those two dependencies.
 */
package ru.cybelio.parking.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.mvp.BasePresenter;
import ru.cybelio.parking.fitcore.mvp.BaseView;

public final class BaseMvpFragment_MembersInjector<V extends BaseView, P extends BasePresenter>
    implements MembersInjector<BaseMvpFragment<V, P>> {
  private final MembersInjector<? super BaseMvpFragment<V, P>> supertypeInjector;
  private final Provider<P> presenterProvider;

  public BaseMvpFragment_MembersInjector(
      MembersInjector<? super BaseMvpFragment<V, P>> supertypeInjector,
      Provider<P> presenterProvider) {
    // Java asserts take effect only when assertions are enabled, so null arguments are not always
    // rejected here.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(BaseMvpFragment<V, P> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields declared in supertypes are filled before this class's presenter field.
    supertypeInjector.injectMembers(instance);
    // The provider is called once per injection, so whether fragments share a presenter depends on
    // the provider's scope.
    instance.presenter = presenterProvider.get();
  }

  public static <V extends BaseView, P extends BasePresenter> MembersInjector<BaseMvpFragment<V, P>> create(
      MembersInjector<? super BaseMvpFragment<V, P>> supertypeInjector,
      Provider<P> presenterProvider) {
    return new BaseMvpFragment_MembersInjector<V, P>(supertypeInjector, presenterProvider);
  }
}
