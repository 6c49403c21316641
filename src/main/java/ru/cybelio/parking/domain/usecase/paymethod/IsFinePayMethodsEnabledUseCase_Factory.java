/*
 * Builds IsFinePayMethodsEnabledUseCase instances for dependency injection, wrapping each one
 * around a GetPayMethodsUseCase obtained from its Provider at get() time.
 */
package ru.cybelio.parking.domain.usecase.paymethod;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IsFinePayMethodsEnabledUseCase_Factory implements Factory<IsFinePayMethodsEnabledUseCase> {
  private final Provider<GetPayMethodsUseCase> getPayMethodsUseCaseProvider;

  public IsFinePayMethodsEnabledUseCase_Factory(Provider<GetPayMethodsUseCase> getPayMethodsUseCaseProvider) {  
    // This null check runs only when assertions are enabled; otherwise a null provider fails in
    // get().
    assert getPayMethodsUseCaseProvider != null;
    this.getPayMethodsUseCaseProvider = getPayMethodsUseCaseProvider;
  }

  @Override
  public IsFinePayMethodsEnabledUseCase get() {  
    return new IsFinePayMethodsEnabledUseCase(getPayMethodsUseCaseProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor.
   */
  public static Factory<IsFinePayMethodsEnabledUseCase> create(Provider<GetPayMethodsUseCase> getPayMethodsUseCaseProvider) {  
    return new IsFinePayMethodsEnabledUseCase_Factory(getPayMethodsUseCaseProvider);
  }
}
