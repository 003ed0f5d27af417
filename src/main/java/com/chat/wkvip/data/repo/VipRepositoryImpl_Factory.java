/*
 * Dagger-generated factory for VipRepositoryImpl. It holds providers for VipApiService and
 * PaymentService, and on each get() it pulls one of each and passes them to the constructor in
 * that order. VipRepositoryImpl has no scope of its own; one shared instance comes from the
 * @Singleton binding in VipRepositoryModule.
 */
package com.chat.wkvip.data.repo;

import com.chat.api.service.PaymentService;
import com.chat.api.service.VipApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class VipRepositoryImpl_Factory implements Factory<VipRepositoryImpl> {
  private final Provider<VipApiService> apiProvider;

  private final Provider<PaymentService> paymentApiProvider;

  public VipRepositoryImpl_Factory(Provider<VipApiService> apiProvider,
      Provider<PaymentService> paymentApiProvider) {
    this.apiProvider = apiProvider;
    this.paymentApiProvider = paymentApiProvider;
  }

  @Override
  public VipRepositoryImpl get() {
    // The argument order must match the VipRepositoryImpl constructor: API service first, then
    // payment service.
    return newInstance(apiProvider.get(), paymentApiProvider.get());
  }

  public static VipRepositoryImpl_Factory create(Provider<VipApiService> apiProvider,
      Provider<PaymentService> paymentApiProvider) {
    return new VipRepositoryImpl_Factory(apiProvider, paymentApiProvider);
  }

  /**
   * Static form of the construction, called by get() and usable without any provider.
   */
  public static VipRepositoryImpl newInstance(VipApiService api, PaymentService paymentApi) {
    return new VipRepositoryImpl(api, paymentApi);
  }
}
