/*
 * Creates ProcessPaymentUseCase objects for the injection graph, asking the repository and facade
 * providers for their current instances each time get runs. No scope is recorded, so each request
 * yields a new use case, while the repository it receives is the singleton bound in
 * PaymentDataModule.
 */
package com.chat.payment.domain;

import com.chat.payment.PaymentFacade;
import com.chat.payment.data.PaymentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProcessPaymentUseCase_Factory implements Factory<ProcessPaymentUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<PaymentFacade> paymentFacadeProvider;

  public ProcessPaymentUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<PaymentFacade> paymentFacadeProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.paymentFacadeProvider = paymentFacadeProvider;
  }

  @Override
  public ProcessPaymentUseCase get() {
    // The repository is fetched before the facade, and each provider decides whether it hands back
    // a cached or a fresh object.
    return newInstance(paymentRepositoryProvider.get(), paymentFacadeProvider.get());
  }

  public static ProcessPaymentUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<PaymentFacade> paymentFacadeProvider) {
    return new ProcessPaymentUseCase_Factory(paymentRepositoryProvider, paymentFacadeProvider);
  }

  /**
   * Builds the use case straight from the given dependencies, so code already holding them can
   * skip the providers; get goes through here too.
   */
  public static ProcessPaymentUseCase newInstance(PaymentRepository paymentRepository,
      PaymentFacade paymentFacade) {
    return new ProcessPaymentUseCase(paymentRepository, paymentFacade);
  }
}
