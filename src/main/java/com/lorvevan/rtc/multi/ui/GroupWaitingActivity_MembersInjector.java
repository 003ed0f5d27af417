/*
 * Assigns GroupWaitingActivity's resourceManager and rtcEvents fields from two providers.
 * injectMembers fetches the resource manager first and the event repository second, each through a
 * static setter that writes the field directly, so those fields must stay non-private for these
 * assignments to compile. Through the RepositoryModule binding, the IResourceManager given here is
 * the singleton CallResourceManager.
 */
package com.lorvevan.rtc.multi.ui;

import com.lorvevan.rtc.common.repository.IResourceManager;
import com.lorvevan.rtc.common.repository.RtcEventRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class GroupWaitingActivity_MembersInjector implements MembersInjector<GroupWaitingActivity> {
  private final Provider<IResourceManager> resourceManagerProvider;

  private final Provider<RtcEventRepository> rtcEventsProvider;

  public GroupWaitingActivity_MembersInjector(Provider<IResourceManager> resourceManagerProvider,
      Provider<RtcEventRepository> rtcEventsProvider) {
    this.resourceManagerProvider = resourceManagerProvider;
    this.rtcEventsProvider = rtcEventsProvider;
  }

  public static MembersInjector<GroupWaitingActivity> create(
      Provider<IResourceManager> resourceManagerProvider,
      Provider<RtcEventRepository> rtcEventsProvider) {
    return new GroupWaitingActivity_MembersInjector(resourceManagerProvider, rtcEventsProvider);
  }

  @Override
  public void injectMembers(GroupWaitingActivity instance) {
    injectResourceManager(instance, resourceManagerProvider.get());
    injectEventRepository(instance, rtcEventsProvider.get());
  }

  @InjectedFieldSignature("com.lorvevan.rtc.multi.ui.GroupWaitingActivity.resourceManager")
  public static void injectResourceManager(GroupWaitingActivity instance,
      IResourceManager resourceManager) {
    instance.resourceManager = resourceManager;
  }

  @InjectedFieldSignature("com.lorvevan.rtc.multi.ui.GroupWaitingActivity.rtcEvents")
  public static void injectEventRepository(GroupWaitingActivity instance, RtcEventRepository rtcEvents) {
    instance.rtcEvents = rtcEvents;
  }
}
