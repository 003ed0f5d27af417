/*
 * Builds RtcRepository objects that receive RTCApiService wrapped in a Dagger Lazy rather than as
 * a ready instance. get() wraps the stored provider with DoubleCheck.lazy, so the service is
 * requested only when the repository first calls get() on the Lazy. Later calls on that Lazy reuse
 * the same value.
 */
package com.lorvevan.rtc.single.rtc;

import com.lorvevan.rtc.api.RTCApiService;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RtcRepository_Factory implements Factory<RtcRepository> {
  private final Provider<RTCApiService> rtcApiServiceLazyProvider;

  public RtcRepository_Factory(Provider<RTCApiService> rtcApiServiceLazyProvider) {
    this.rtcApiServiceLazyProvider = rtcApiServiceLazyProvider;
  }

  @Override
  public RtcRepository get() {
    // A new Lazy wrapper is made on each get(), so two repositories built here each resolve the
    // service separately through the provider.
    return newInstance(DoubleCheck.lazy(rtcApiServiceLazyProvider));
  }

  public static RtcRepository_Factory create(Provider<RTCApiService> rtcApiServiceLazyProvider) {
    return new RtcRepository_Factory(rtcApiServiceLazyProvider);
  }

  public static RtcRepository newInstance(Lazy<RTCApiService> rtcApiServiceLazy) {
    return new RtcRepository(rtcApiServiceLazy);
  }
}
