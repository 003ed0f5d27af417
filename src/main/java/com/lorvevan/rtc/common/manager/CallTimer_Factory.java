/*
 * Dagger factory for CallTimer, which takes no dependencies; create() hands back the single holder
 * instance, while get() and newInstance() construct a new CallTimer on each call.
 */
package com.lorvevan.rtc.common.manager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class CallTimer_Factory implements Factory<CallTimer> {
  @Override
  public CallTimer get() {
    return newInstance();
  }

  public static CallTimer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CallTimer newInstance() {
    return new CallTimer();
  }

  /**
   * Initialized on first access to the holder class.
   */
  public static final class InstanceHolder {
    static final CallTimer_Factory INSTANCE = new CallTimer_Factory();
  }
}
