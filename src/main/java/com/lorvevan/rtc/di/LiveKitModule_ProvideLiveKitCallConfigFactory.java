/*
 * Factory that supplies LiveKitCallConfig by calling
 * LiveKitModule.INSTANCE.provideLiveKitCallConfig, which builds a new config on each call; keeping
 * a single instance is left to the singleton component named in the scope metadata. create shares
 * one stateless factory through InstanceHolder, and every result passes a non-null check.
 */
package com.lorvevan.rtc.di;

import com.lorvevan.rtc.common.config.LiveKitCallConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
public final class LiveKitModule_ProvideLiveKitCallConfigFactory implements Factory<LiveKitCallConfig> {
  @Override
  public LiveKitCallConfig get() {
    return provideLiveKitCallConfig();
  }

  public static LiveKitModule_ProvideLiveKitCallConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LiveKitCallConfig provideLiveKitCallConfig() {
    return Preconditions.checkNotNullFromProvides(LiveKitModule.INSTANCE.provideLiveKitCallConfig());
  }

  public static final class InstanceHolder {
    static final LiveKitModule_ProvideLiveKitCallConfigFactory INSTANCE = new LiveKitModule_ProvideLiveKitCallConfigFactory();
  }
}
