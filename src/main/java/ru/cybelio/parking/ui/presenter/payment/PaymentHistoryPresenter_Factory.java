/*
 * Builds a PaymentHistoryPresenter each time get() is called. It takes a PaymentDataProvider and a
 * Context from the providers it holds and passes them to the constructor. It then runs the members
 * injector on the new instance before returning it. The static create method only wraps the
 * constructor.
 */
package ru.cybelio.parking.ui.presenter.payment;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.dataprovider.payment.PaymentDataProvider;

public final class PaymentHistoryPresenter_Factory implements Factory<PaymentHistoryPresenter> {
  private final MembersInjector<PaymentHistoryPresenter> membersInjector;
  private final Provider<PaymentDataProvider> paymentDataProvider;
  private final Provider<Context> contextProvider;

  public PaymentHistoryPresenter_Factory(
      MembersInjector<PaymentHistoryPresenter> membersInjector,
      Provider<PaymentDataProvider> paymentDataProvider,
      Provider<Context> contextProvider) {
    // These are Java assertions, so they only check anything when assertions are enabled.
    // Otherwise a null provider is stored here and fails later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert paymentDataProvider != null;
    this.paymentDataProvider = paymentDataProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentHistoryPresenter get() {
    PaymentHistoryPresenter instance =
        new PaymentHistoryPresenter(paymentDataProvider.get(), contextProvider.get());
    // Members are injected after the constructor returns, so injected fields are unset while the
    // constructor runs. No instance is cached, and each call returns a new presenter.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PaymentHistoryPresenter> create(
      MembersInjector<PaymentHistoryPresenter> membersInjector,
      Provider<PaymentDataProvider> paymentDataProvider,
      Provider<Context> contextProvider) {
    return new PaymentHistoryPresenter_Factory(membersInjector, paymentDataProvider, contextProvider);
  }
}
