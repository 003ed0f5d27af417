/*
 * Factory that supplies RTCApiService by asking the module, which creates it through
 * NetworkRuntime. The factory is stateless, so create returns the one instance held in
 * InstanceHolder, initialized on first access; get and the static method both reject a null result
 * through checkNotNullFromProvides.
 */
package com.lorvevan.rtc.di;

import com.lorvevan.rtc.api.RTCApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
public final class LiveKitModule_ProvideRTCApiServiceFactory implements Factory<RTCApiService> {
  @Override
  public RTCApiService get() {
    return provideRTCApiService();
  }

  public static LiveKitModule_ProvideRTCApiServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RTCApiService provideRTCApiService() {
    return Preconditions.checkNotNullFromProvides(LiveKitModule.INSTANCE.provideRTCApiService());
  }

  public static final class InstanceHolder {
    static final LiveKitModule_ProvideRTCApiServiceFactory INSTANCE = new LiveKitModule_ProvideRTCApiServiceFactory();
  }
}
