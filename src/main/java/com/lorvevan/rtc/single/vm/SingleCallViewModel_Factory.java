/*
 * Builds SingleCallViewModel instances from seven dependencies, each held as a provider. The
 * constructor and create() only store the providers, so no dependency is resolved until get()
 * runs. get() takes one value from every provider in constructor-parameter order and hands them to
 * newInstance, which calls the view-model constructor. Whether a dependency is shared or fresh
 * depends on its own binding. This factory caches nothing, so each get() returns a new view model.
 */
package com.lorvevan.rtc.single.vm;

import com.lorvevan.rtc.common.config.RtcConfig;
import com.lorvevan.rtc.common.manager.VideoRendererManager;
import com.lorvevan.rtc.common.repository.IResourceManager;
import com.lorvevan.rtc.common.repository.RtcEventRepository;
import com.lorvevan.rtc.single.engine.SingleCallEngine;
import com.lorvevan.rtc.single.rtc.RtcRepository;
import com.lorvevan.rtc.single.state.CallStateManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SingleCallViewModel_Factory implements Factory<SingleCallViewModel> {
  private final Provider<RtcRepository> repositoryProvider;

  private final Provider<SingleCallEngine> engineProvider;

  private final Provider<RtcEventRepository> rtcEventsProvider;

  private final Provider<IResourceManager> resourceManagerProvider;

  private final Provider<CallStateManager> stateManagerProvider;

  private final Provider<RtcConfig> configProvider;

  private final Provider<VideoRendererManager> rendererManagerProvider;

  public SingleCallViewModel_Factory(Provider<RtcRepository> repositoryProvider,
      Provider<SingleCallEngine> engineProvider, Provider<RtcEventRepository> rtcEventsProvider,
      Provider<IResourceManager> resourceManagerProvider,
      Provider<CallStateManager> stateManagerProvider, Provider<RtcConfig> configProvider,
      Provider<VideoRendererManager> rendererManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.engineProvider = engineProvider;
    this.rtcEventsProvider = rtcEventsProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.configProvider = configProvider;
    this.rendererManagerProvider = rendererManagerProvider;
  }

  @Override
  public SingleCallViewModel get() {
    // The providers are called in this order: repository, engine, events, resources, state,
    // config, renderer. A provider that fails stops the rest from being called.
    return newInstance(repositoryProvider.get(), engineProvider.get(), rtcEventsProvider.get(), resourceManagerProvider.get(), stateManagerProvider.get(), configProvider.get(), rendererManagerProvider.get());
  }

  public static SingleCallViewModel_Factory create(Provider<RtcRepository> repositoryProvider,
      Provider<SingleCallEngine> engineProvider, Provider<RtcEventRepository> rtcEventsProvider,
      Provider<IResourceManager> resourceManagerProvider,
      Provider<CallStateManager> stateManagerProvider, Provider<RtcConfig> configProvider,
      Provider<VideoRendererManager> rendererManagerProvider) {
    return new SingleCallViewModel_Factory(repositoryProvider, engineProvider, rtcEventsProvider, resourceManagerProvider, stateManagerProvider, configProvider, rendererManagerProvider);
  }

  /**
   * Lets callers that already hold the seven dependencies build the view model without any
   * providers; the argument order must match the view-model constructor.
   */
  public static SingleCallViewModel newInstance(RtcRepository repository,
      SingleCallEngine engine, RtcEventRepository rtcEvents, IResourceManager resourceManager,
      CallStateManager stateManager, RtcConfig config, VideoRendererManager rendererManager) {
    return new SingleCallViewModel(repository, engine, rtcEvents, resourceManager, stateManager, config, rendererManager);
  }
}
