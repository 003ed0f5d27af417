/*
 * Dagger-generated factory for the PaymentService binding. Both get() and the static
 * providePaymentService() call the module's shared INSTANCE, and create() hands out one factory
 * object held in a nested holder class.
 */
package com.chat.wkvip.data.di;

import com.chat.api.service.PaymentService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class VipApiModule_ProvidePaymentServiceFactory implements Factory<PaymentService> {
  @Override
  public PaymentService get() {
    return providePaymentService();
  }

  public static VipApiModule_ProvidePaymentServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PaymentService providePaymentService() {
    // checkNotNullFromProvides rejects a null return from the @Provides method, so a missing
    // service surfaces here rather than later at its first use.
    return Preconditions.checkNotNullFromProvides(VipApiModule.INSTANCE.providePaymentService());
  }

  /**
   * Holder-class idiom: the JVM initialises this class, and so the single factory, the first time
   * create() reads INSTANCE.
   */
  public static final class InstanceHolder {
    static final VipApiModule_ProvidePaymentServiceFactory INSTANCE = new VipApiModule_ProvidePaymentServiceFactory();
  }
}
