/*
 * Factory for the singleton-scoped GroupCallDataProvider, whose only dependency is a CallTimer.
 * get pulls the timer from its provider at call time and passes it to newInstance; the factory
 * itself creates a new object on every get, leaving reuse to the singleton component.
 */
package com.lorvevan.rtc.multi.provider;

import com.lorvevan.rtc.common.manager.CallTimer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class GroupCallDataProvider_Factory implements Factory<GroupCallDataProvider> {
  private final Provider<CallTimer> callTimerProvider;

  public GroupCallDataProvider_Factory(Provider<CallTimer> callTimerProvider) {
    this.callTimerProvider = callTimerProvider;
  }

  @Override
  public GroupCallDataProvider get() {
    return newInstance(callTimerProvider.get());
  }

  public static GroupCallDataProvider_Factory create(Provider<CallTimer> callTimerProvider) {
    return new GroupCallDataProvider_Factory(callTimerProvider);
  }

  public static GroupCallDataProvider newInstance(CallTimer callTimer) {
    return new GroupCallDataProvider(callTimer);
  }
}
