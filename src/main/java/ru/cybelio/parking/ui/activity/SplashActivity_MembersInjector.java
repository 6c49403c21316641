/*
 * Fills a SplashActivity's injected fields from two providers after first running the injector for
 * its Activity supertype. The create factory and the constructor keep the three collaborators, and
 * injectMembers must be called with a non-null activity before those fields are read.
 */
package ru.cybelio.parking.ui.activity;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.cybelio.parking.domain.usecase.city.GetIsSelectedCityUseCase;
import ru.cybelio.parking.services.auth.BasicAuthService;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<BasicAuthService> authServiceProvider;
  private final Provider<GetIsSelectedCityUseCase> getIsSelectedCityUseCaseProvider;

  public SplashActivity_MembersInjector(
      MembersInjector<Activity> supertypeInjector,
      Provider<BasicAuthService> authServiceProvider,
      Provider<GetIsSelectedCityUseCase> getIsSelectedCityUseCaseProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
    // null provider is stored and fails later at get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert authServiceProvider != null;
    this.authServiceProvider = authServiceProvider;
    assert getIsSelectedCityUseCaseProvider != null;
    this.getIsSelectedCityUseCaseProvider = getIsSelectedCityUseCaseProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, so inherited fields are set before the two SplashActivity
    // fields; each call to injectMembers calls get() once on each provider.
    supertypeInjector.injectMembers(instance);
    instance.authService = authServiceProvider.get();
    instance.getIsSelectedCityUseCase = getIsSelectedCityUseCaseProvider.get();
  }

  public static MembersInjector<SplashActivity> create(
      MembersInjector<Activity> supertypeInjector,
      Provider<BasicAuthService> authServiceProvider,
      Provider<GetIsSelectedCityUseCase> getIsSelectedCityUseCaseProvider) {
    return new SplashActivity_MembersInjector(
        supertypeInjector, authServiceProvider, getIsSelectedCityUseCaseProvider);
  }
}
