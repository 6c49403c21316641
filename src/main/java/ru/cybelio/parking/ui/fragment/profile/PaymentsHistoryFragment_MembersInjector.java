/*
 * Fills the injected fields of a PaymentsHistoryFragment: the base-class injector runs first, then
 * configDataProvider is set from its Provider, with a new get() call on each injection.
 */
package ru.cybelio.parking.ui.fragment.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.config.ConfigDataProvider;
import ru.cybelio.parking.ui.fragment.BaseMvpFragment;
import ru.cybelio.parking.ui.presenter.payment.PaymentHistoryPresenter;

public final class PaymentsHistoryFragment_MembersInjector implements MembersInjector<PaymentsHistoryFragment> {
  private final MembersInjector<BaseMvpFragment<PaymentHistoryPresenter.View, PaymentHistoryPresenter>> supertypeInjector;
  private final Provider<ConfigDataProvider> configDataProvider;

  public PaymentsHistoryFragment_MembersInjector(
      MembersInjector<BaseMvpFragment<PaymentHistoryPresenter.View, PaymentHistoryPresenter>> supertypeInjector, Provider<ConfigDataProvider> configDataProvider) {
    // Java assert statements run only when assertions are enabled, so otherwise a null argument is
    // stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert configDataProvider != null;
    this.configDataProvider = configDataProvider;
  }

  @Override
  public void injectMembers(PaymentsHistoryFragment instance) {
    // Rejects a null instance before any injection is delegated.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.configDataProvider = configDataProvider.get();
  }

  /**
   * Factory that just wraps the constructor.
   */
  public static MembersInjector<PaymentsHistoryFragment> create(
      MembersInjector<BaseMvpFragment<PaymentHistoryPresenter.View, PaymentHistoryPresenter>> supertypeInjector, Provider<ConfigDataProvider> configDataProvider) {
    return new PaymentsHistoryFragment_MembersInjector(supertypeInjector, configDataProvider);
  }
}
