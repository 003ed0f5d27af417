/*
 * Creates a new QueryOrderUseCase on each get, handing it the repository its provider returns at
 * that moment; no scope is recorded, so instances are not cached here.
 */
package com.chat.payment.domain;

import com.chat.payment.data.PaymentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class QueryOrderUseCase_Factory implements Factory<QueryOrderUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public QueryOrderUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  @Override
  public QueryOrderUseCase get() {
    return newInstance(paymentRepositoryProvider.get());
  }

  public static QueryOrderUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new QueryOrderUseCase_Factory(paymentRepositoryProvider);
  }

  /**
   * Direct construction path shared by get and by any caller that already holds a repository.
   */
  public static QueryOrderUseCase newInstance(PaymentRepository paymentRepository) {
    return new QueryOrderUseCase(paymentRepository);
  }
}
