/*
 * Builds PaymentDataProvider instances for the Dagger dependency-injection framework. Each get
 * call pulls the remote service, local service, auth service and context from their providers and
 * constructs a new instance. It then runs the members injector on that instance, so constructor
 * injection always completes before any member injection. The static create method only wraps the
 * constructor.
 */
package ru.cybelio.parking.dataprovider.payment;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import ru.cybelio.parking.fitcore.localservice.LocalService;
import ru.cybelio.parking.fitcore.remoteservice.RemoteService;
import ru.cybelio.parking.services.auth.BasicAuthService;

public final class PaymentDataProvider_Factory implements Factory<PaymentDataProvider> {
  private final MembersInjector<PaymentDataProvider> membersInjector;

  private final Provider<RemoteService> remoteServiceProvider;

  private final Provider<LocalService> localServiceProvider;

  private final Provider<BasicAuthService> authServiceProvider;

  private final Provider<Context> contextProvider;

  public PaymentDataProvider_Factory(
      MembersInjector<PaymentDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<Context> contextProvider) {
    // These asserts reject null arguments only when the JVM runs with assertions enabled;
    // otherwise a null is stored and fails later inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert remoteServiceProvider != null;
    this.remoteServiceProvider = remoteServiceProvider;
    assert localServiceProvider != null;
    this.localServiceProvider = localServiceProvider;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public PaymentDataProvider get() {
    PaymentDataProvider instance =
        new PaymentDataProvider(
            remoteServiceProvider.get(),
            localServiceProvider.get(),
            authServiceProvider.get(),
            contextProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PaymentDataProvider> create(
      MembersInjector<PaymentDataProvider> membersInjector,
      Provider<RemoteService> remoteServiceProvider,
      Provider<LocalService> localServiceProvider,
      Provider<BasicAuthService> authServiceProvider,
      Provider<Context> contextProvider) {
    return new PaymentDataProvider_Factory(
        membersInjector,
        remoteServiceProvider,
        localServiceProvider,
        authServiceProvider,
        contextProvider);
  }
}
