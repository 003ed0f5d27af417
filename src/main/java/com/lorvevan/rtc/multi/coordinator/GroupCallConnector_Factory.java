/*
 * Factory that builds a new GroupCallConnector from an RtcRepository and a GroupConferenceEngine.
 * It holds providers rather than instances, so each get asks both providers again; whether that
 * yields fresh or shared dependencies depends on their own scopes, since the connector carries
 * none. newInstance is the plain constructor path for callers that already have both dependencies.
 */
package com.lorvevan.rtc.multi.coordinator;

import com.lorvevan.rtc.multi.engine.GroupConferenceEngine;
import com.lorvevan.rtc.single.rtc.RtcRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GroupCallConnector_Factory implements Factory<GroupCallConnector> {
  private final Provider<RtcRepository> repositoryProvider;

  private final Provider<GroupConferenceEngine> engineProvider;

  public GroupCallConnector_Factory(Provider<RtcRepository> repositoryProvider,
      Provider<GroupConferenceEngine> engineProvider) {
    this.repositoryProvider = repositoryProvider;
    this.engineProvider = engineProvider;
  }

  @Override
  public GroupCallConnector get() {
    return newInstance(repositoryProvider.get(), engineProvider.get());
  }

  public static GroupCallConnector_Factory create(Provider<RtcRepository> repositoryProvider,
      Provider<GroupConferenceEngine> engineProvider) {
    return new GroupCallConnector_Factory(repositoryProvider, engineProvider);
  }

  public static GroupCallConnector newInstance(RtcRepository repository,
      GroupConferenceEngine engine) {
    return new GroupCallConnector(repository, engine);
  }
}
