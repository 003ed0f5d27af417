/*
 * Dagger factory for TimeoutTimer, a class built without arguments. create() returns a lazily
 * initialized shared factory, and each get() constructs a fresh TimeoutTimer rather than reusing
 * one.
 */
package com.lorvevan.rtc.common.manager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class TimeoutTimer_Factory implements Factory<TimeoutTimer> {
  @Override
  public TimeoutTimer get() {
    return newInstance();
  }

  public static TimeoutTimer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeoutTimer newInstance() {
    return new TimeoutTimer();
  }

  public static final class InstanceHolder {
    static final TimeoutTimer_Factory INSTANCE = new TimeoutTimer_Factory();
  }
}
