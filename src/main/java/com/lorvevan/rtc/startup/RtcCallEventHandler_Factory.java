/*
 * Creates RtcCallEventHandler instances. get() resolves an RtcRepository from the stored provider
 * and passes it to newInstance, which calls the handler's constructor.
 */
package com.lorvevan.rtc.startup;

import com.lorvevan.rtc.single.rtc.RtcRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The Singleton scope recorded here is enforced by the component, not by this class; get() itself
 * builds a new handler on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RtcCallEventHandler_Factory implements Factory<RtcCallEventHandler> {
  private final Provider<RtcRepository> rtcRepositoryProvider;

  public RtcCallEventHandler_Factory(Provider<RtcRepository> rtcRepositoryProvider) {
    this.rtcRepositoryProvider = rtcRepositoryProvider;
  }

  @Override
  public RtcCallEventHandler get() {
    return newInstance(rtcRepositoryProvider.get());
  }

  public static RtcCallEventHandler_Factory create(Provider<RtcRepository> rtcRepositoryProvider) {
    return new RtcCallEventHandler_Factory(rtcRepositoryProvider);
  }

  public static RtcCallEventHandler newInstance(RtcRepository rtcRepository) {
    return new RtcCallEventHandler(rtcRepository);
  }
}
