/*
 * Dagger-generated factory for PaymentImpl: it keeps a provider of PaymentService, and each get()
 * pulls a service and passes it to the PaymentImpl constructor. PaymentImpl has no scope of its
 * own, so the one shared instance comes from the @Singleton binding in PayRepositoryModule.
 */
package com.chat.wkvip.data.repo;

import com.chat.api.service.PaymentService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PaymentImpl_Factory implements Factory<PaymentImpl> {
  private final Provider<PaymentService> paymentApiProvider;

  public PaymentImpl_Factory(Provider<PaymentService> paymentApiProvider) {
    this.paymentApiProvider = paymentApiProvider;
  }

  @Override
  public PaymentImpl get() {
    // Builds a new PaymentImpl on every call; the provider decides whether the service inside it
    // is shared.
    return newInstance(paymentApiProvider.get());
  }

  public static PaymentImpl_Factory create(Provider<PaymentService> paymentApiProvider) {
    return new PaymentImpl_Factory(paymentApiProvider);
  }

  public static PaymentImpl newInstance(PaymentService paymentApi) {
    return new PaymentImpl(paymentApi);
  }
}
