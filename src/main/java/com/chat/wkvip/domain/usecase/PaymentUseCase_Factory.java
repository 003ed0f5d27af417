/*
 * Supplies PaymentUseCase instances for Dagger. Unlike the factories above it depends on
 * PaymentRepository. Each get() resolves the stored provider and passes the repository to
 * newInstance, which builds a new use case.
 */
package com.chat.wkvip.domain.usecase;

import com.chat.wkvip.data.repo.PaymentRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PaymentUseCase_Factory implements Factory<PaymentUseCase> {
  private final Provider<PaymentRepository> repoProvider;

  public PaymentUseCase_Factory(Provider<PaymentRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public PaymentUseCase get() {
    // The repository is fetched from the provider at call time, not when the factory is created.
    return newInstance(repoProvider.get());
  }

  public static PaymentUseCase_Factory create(Provider<PaymentRepository> repoProvider) {
    return new PaymentUseCase_Factory(repoProvider);
  }

  public static PaymentUseCase newInstance(PaymentRepository repo) {
    return new PaymentUseCase(repo);
  }
}
