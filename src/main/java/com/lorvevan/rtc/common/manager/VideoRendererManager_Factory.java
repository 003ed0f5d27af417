/*
 * Dagger factory that builds a VideoRendererManager around a SingleCallEngine obtained from a
 * provider; create() returns a new factory each time rather than a shared one.
 */
package com.lorvevan.rtc.common.manager;

import com.lorvevan.rtc.single.engine.SingleCallEngine;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class VideoRendererManager_Factory implements Factory<VideoRendererManager> {
  private final Provider<SingleCallEngine> engineProvider;

  public VideoRendererManager_Factory(Provider<SingleCallEngine> engineProvider) {
    this.engineProvider = engineProvider;
  }

  @Override
  public VideoRendererManager get() {
    // The engine is requested from the provider on each call, so two managers share an engine only
    // if that provider returns the same object.
    return newInstance(engineProvider.get());
  }

  public static VideoRendererManager_Factory create(Provider<SingleCallEngine> engineProvider) {
    return new VideoRendererManager_Factory(engineProvider);
  }

  public static VideoRendererManager newInstance(SingleCallEngine engine) {
    return new VideoRendererManager(engine);
  }
}
