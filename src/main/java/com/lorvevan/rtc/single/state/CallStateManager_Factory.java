/*
 * Builds CallStateManager objects from a CallTimer and a TimeoutTimer, each obtained through its
 * own stored Provider. get() reads the call timer first and the timeout timer second, matching the
 * constructor's parameter order, then passes both to newInstance. This class does not apply the
 * Singleton scope named in its metadata, since it builds a new manager on every get().
 */
package com.lorvevan.rtc.single.state;

import com.lorvevan.rtc.common.manager.CallTimer;
import com.lorvevan.rtc.common.manager.TimeoutTimer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CallStateManager_Factory implements Factory<CallStateManager> {
  private final Provider<CallTimer> callTimerProvider;

  private final Provider<TimeoutTimer> timeoutTimerProvider;

  /**
   * Both providers are stored as given with no null checks, so a null provider surfaces only when
   * get() calls it.
   */
  public CallStateManager_Factory(Provider<CallTimer> callTimerProvider,
      Provider<TimeoutTimer> timeoutTimerProvider) {
    this.callTimerProvider = callTimerProvider;
    this.timeoutTimerProvider = timeoutTimerProvider;
  }

  @Override
  public CallStateManager get() {
    return newInstance(callTimerProvider.get(), timeoutTimerProvider.get());
  }

  public static CallStateManager_Factory create(Provider<CallTimer> callTimerProvider,
      Provider<TimeoutTimer> timeoutTimerProvider) {
    return new CallStateManager_Factory(callTimerProvider, timeoutTimerProvider);
  }

  public static CallStateManager newInstance(CallTimer callTimer, TimeoutTimer timeoutTimer) {
    return new CallStateManager(callTimer, timeoutTimer);
  }
}
