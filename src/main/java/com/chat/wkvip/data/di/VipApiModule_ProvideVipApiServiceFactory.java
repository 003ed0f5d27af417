/*
 * Dagger-generated factory for the VipApiService binding, built the same way as the PaymentService
 * factory: get() and the static method both call VipApiModule.INSTANCE, and create() returns a
 * holder-kept singleton factory.
 */
package com.chat.wkvip.data.di;

import com.chat.api.service.VipApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class VipApiModule_ProvideVipApiServiceFactory implements Factory<VipApiService> {
  @Override
  public VipApiService get() {
    return provideVipApiService();
  }

  public static VipApiModule_ProvideVipApiServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VipApiService provideVipApiService() {
    // A null from provideVipApiService is rejected here by checkNotNullFromProvides instead of
    // reaching the repository.
    return Preconditions.checkNotNullFromProvides(VipApiModule.INSTANCE.provideVipApiService());
  }

  public static final class InstanceHolder {
    static final VipApiModule_ProvideVipApiServiceFactory INSTANCE = new VipApiModule_ProvideVipApiServiceFactory();
  }
}
