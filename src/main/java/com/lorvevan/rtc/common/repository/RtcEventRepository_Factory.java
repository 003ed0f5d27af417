/*
 * Dagger factory that builds an RtcEventRepository on top of an RtcRepository; the provider field
 * and the newInstance() parameter use the name rtcMessaging for that dependency.
 */
package com.lorvevan.rtc.common.repository;

import com.lorvevan.rtc.single.rtc.RtcRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RtcEventRepository_Factory implements Factory<RtcEventRepository> {
  private final Provider<RtcRepository> rtcMessagingProvider;

  public RtcEventRepository_Factory(Provider<RtcRepository> rtcMessagingProvider) {
    this.rtcMessagingProvider = rtcMessagingProvider;
  }

  @Override
  public RtcEventRepository get() {
    // The RtcRepository is fetched on each call, so whether separate repositories share one
    // depends on the provider's scope; newInstance() skips the provider for callers that already
    // hold one.
    return newInstance(rtcMessagingProvider.get());
  }

  public static RtcEventRepository_Factory create(Provider<RtcRepository> rtcMessagingProvider) {
    return new RtcEventRepository_Factory(rtcMessagingProvider);
  }

  public static RtcEventRepository newInstance(RtcRepository rtcMessaging) {
    return new RtcEventRepository(rtcMessaging);
  }
}
