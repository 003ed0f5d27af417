/*
 * Builds CashierViewModel instances for dependency injection. The four providers are only stored
 * at construction. Each get() asks every provider for a value and passes them to newInstance in
 * constructor order. create() is the static way to wire the factory from providers. newInstance
 * builds the view model directly from dependencies that are already resolved.
 */
package com.chat.payment.ui;

import androidx.lifecycle.SavedStateHandle;

import com.chat.payment.PaymentFacade;
import com.chat.payment.domain.ProcessPaymentUseCase;
import com.chat.payment.domain.QueryOrderUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CashierViewModel_Factory implements Factory<CashierViewModel> {
  /**
   * Nothing is fetched from the providers here; values are pulled on each get(), so whether
   * instances are shared or new depends on each provider's own scope.
   */
  private final Provider<PaymentFacade> paymentFacadeProvider;

  private final Provider<ProcessPaymentUseCase> processPaymentUseCaseProvider;

  private final Provider<QueryOrderUseCase> queryOrderUseCaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public CashierViewModel_Factory(Provider<PaymentFacade> paymentFacadeProvider,
      Provider<ProcessPaymentUseCase> processPaymentUseCaseProvider,
      Provider<QueryOrderUseCase> queryOrderUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.paymentFacadeProvider = paymentFacadeProvider;
    this.processPaymentUseCaseProvider = processPaymentUseCaseProvider;
    this.queryOrderUseCaseProvider = queryOrderUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CashierViewModel get() {
    return newInstance(paymentFacadeProvider.get(), processPaymentUseCaseProvider.get(), queryOrderUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  public static CashierViewModel_Factory create(
      Provider<PaymentFacade> paymentFacadeProvider,
      Provider<ProcessPaymentUseCase> processPaymentUseCaseProvider,
      Provider<QueryOrderUseCase> queryOrderUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CashierViewModel_Factory(paymentFacadeProvider, processPaymentUseCaseProvider, queryOrderUseCaseProvider, savedStateHandleProvider);
  }

  /**
   * Argument order must match CashierViewModel's constructor: payment facade, payment use case,
   * order query use case, then saved state handle.
   */
  public static CashierViewModel newInstance(PaymentFacade paymentFacade,
      ProcessPaymentUseCase processPaymentUseCase, QueryOrderUseCase queryOrderUseCase,
      SavedStateHandle savedStateHandle) {
    return new CashierViewModel(paymentFacade, processPaymentUseCase, queryOrderUseCase, savedStateHandle);
  }
}
