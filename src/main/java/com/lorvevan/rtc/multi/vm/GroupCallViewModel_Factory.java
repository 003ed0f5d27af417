/*
 * Builds GroupCallViewModel objects for Dagger's object graph from eight dependencies. The
 * constructor, or create(), stores one Provider for each dependency. Each get() call then takes a
 * value from every provider in a fixed order and passes them to newInstance, which calls the view
 * model's constructor. newInstance can also be called directly with ready-made objects, which
 * skips the providers entirely.
 */
package com.lorvevan.rtc.multi.vm;

import com.lorvevan.rtc.common.config.RtcConfig;
import com.lorvevan.rtc.common.manager.InviteTimeoutManager;
import com.lorvevan.rtc.common.repository.IResourceManager;
import com.lorvevan.rtc.common.repository.RtcEventRepository;
import com.lorvevan.rtc.multi.coordinator.GroupCallConnector;
import com.lorvevan.rtc.multi.engine.GroupConferenceEngine;
import com.lorvevan.rtc.multi.provider.GroupCallDataProvider;
import com.lorvevan.rtc.single.rtc.RtcRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * ScopeMetadata names no scope here, and get() always reaches a constructor call, so every get()
 * returns a new view model; any sharing of the dependencies depends on how each provider is bound.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GroupCallViewModel_Factory implements Factory<GroupCallViewModel> {
  /**
   * Each Provider field is read only inside get(), so dependencies are resolved when a view model
   * is built, not when the factory is built.
   */
  private final Provider<GroupConferenceEngine> engineProvider;

  private final Provider<RtcEventRepository> rtcEventsProvider;

  private final Provider<IResourceManager> resourceManagerProvider;

  private final Provider<GroupCallDataProvider> dataProvider;

  private final Provider<InviteTimeoutManager> timeoutManagerProvider;

  private final Provider<RtcConfig> callConfigProvider;

  private final Provider<GroupCallConnector> multiCallConnectorProvider;

  private final Provider<RtcRepository> rtcRepositoryProvider;

  /**
   * The parameter order must stay in step with create() and with the argument order in get().
   * Fields are assigned one-to-one with no null checks, so a null provider fails only later, when
   * get() calls it.
   */
  public GroupCallViewModel_Factory(Provider<GroupConferenceEngine> engineProvider,
      Provider<RtcEventRepository> rtcEventsProvider,
      Provider<IResourceManager> resourceManagerProvider,
      Provider<GroupCallDataProvider> dataProvider,
      Provider<InviteTimeoutManager> timeoutManagerProvider, Provider<RtcConfig> callConfigProvider,
      Provider<GroupCallConnector> multiCallConnectorProvider,
      Provider<RtcRepository> rtcRepositoryProvider) {
    this.engineProvider = engineProvider;
    this.rtcEventsProvider = rtcEventsProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.dataProvider = dataProvider;
    this.timeoutManagerProvider = timeoutManagerProvider;
    this.callConfigProvider = callConfigProvider;
    this.multiCallConnectorProvider = multiCallConnectorProvider;
    this.rtcRepositoryProvider = rtcRepositoryProvider;
  }

  @Override
  public GroupCallViewModel get() {
    // Providers are queried left to right in constructor order, so a provider whose get() has side
    // effects runs before the next one. This order matches newInstance's parameter list, which in
    // turn matches GroupCallViewModel's constructor.
    return newInstance(engineProvider.get(), rtcEventsProvider.get(), resourceManagerProvider.get(), dataProvider.get(), timeoutManagerProvider.get(), callConfigProvider.get(), multiCallConnectorProvider.get(), rtcRepositoryProvider.get());
  }

  /**
   * Same as calling the constructor with the same eight providers. It caches nothing, so each call
   * returns a separate factory.
   */
  public static GroupCallViewModel_Factory create(Provider<GroupConferenceEngine> engineProvider,
      Provider<RtcEventRepository> rtcEventsProvider,
      Provider<IResourceManager> resourceManagerProvider,
      Provider<GroupCallDataProvider> dataProvider,
      Provider<InviteTimeoutManager> timeoutManagerProvider, Provider<RtcConfig> callConfigProvider,
      Provider<GroupCallConnector> multiCallConnectorProvider,
      Provider<RtcRepository> rtcRepositoryProvider) {
    return new GroupCallViewModel_Factory(engineProvider, rtcEventsProvider, resourceManagerProvider, dataProvider, timeoutManagerProvider, callConfigProvider, multiCallConnectorProvider, rtcRepositoryProvider);
  }

  public static GroupCallViewModel newInstance(GroupConferenceEngine engine,
      RtcEventRepository rtcEvents, IResourceManager resourceManager,
      GroupCallDataProvider dataProvider, InviteTimeoutManager timeoutManager,
      RtcConfig callConfig, GroupCallConnector multiCallConnector, RtcRepository rtcRepository) {
    return new GroupCallViewModel(engine, rtcEvents, resourceManager, dataProvider, timeoutManager, callConfig, multiCallConnector, rtcRepository);
  }
}
