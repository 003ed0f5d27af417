/*
 * Fills the rtcEvents and liveKitCallConfig fields of SingleCallActivity from two providers stored
 * at construction. injectMembers takes one value from each provider per call and passes it to a
 * static setter that assigns the field directly. Because the setters assign the fields directly,
 * those fields must be visible within this package.
 */
package com.lorvevan.rtc.single.ui;

import com.lorvevan.rtc.common.config.LiveKitCallConfig;
import com.lorvevan.rtc.common.repository.RtcEventRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SingleCallActivity_MembersInjector implements MembersInjector<SingleCallActivity> {
  private final Provider<RtcEventRepository> rtcEventsProvider;

  private final Provider<LiveKitCallConfig> liveKitCallConfigProvider;

  public SingleCallActivity_MembersInjector(Provider<RtcEventRepository> rtcEventsProvider,
      Provider<LiveKitCallConfig> liveKitCallConfigProvider) {
    this.rtcEventsProvider = rtcEventsProvider;
    this.liveKitCallConfigProvider = liveKitCallConfigProvider;
  }

  public static MembersInjector<SingleCallActivity> create(
      Provider<RtcEventRepository> rtcEventsProvider,
      Provider<LiveKitCallConfig> liveKitCallConfigProvider) {
    return new SingleCallActivity_MembersInjector(rtcEventsProvider, liveKitCallConfigProvider);
  }

  @Override
  public void injectMembers(SingleCallActivity instance) {
    // The event repository is fetched and assigned first, then the call config, so a provider that
    // fails leaves only the earlier field set.
    injectEventRepository(instance, rtcEventsProvider.get());
    injectRtcConfig(instance, liveKitCallConfigProvider.get());
  }

  /**
   * The annotation records the target field, liveKitCallConfig, which the setter name does not
   * match.
   */
  @InjectedFieldSignature("com.lorvevan.rtc.single.ui.SingleCallActivity.liveKitCallConfig")
  public static void injectRtcConfig(SingleCallActivity instance,
      LiveKitCallConfig liveKitCallConfig) {
    instance.liveKitCallConfig = liveKitCallConfig;
  }

  @InjectedFieldSignature("com.lorvevan.rtc.single.ui.SingleCallActivity.rtcEvents")
  public static void injectEventRepository(SingleCallActivity instance, RtcEventRepository rtcEvents) {
    instance.rtcEvents = rtcEvents;
  }
}
