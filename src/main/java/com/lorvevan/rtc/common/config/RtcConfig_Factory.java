/*
 * Dagger factory that makes RtcConfig through its no-argument constructor; get() builds a new
 * object on each call, while one shared factory instance serves all callers.
 */
package com.lorvevan.rtc.common.config;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RtcConfig_Factory implements Factory<RtcConfig> {
  @Override
  public RtcConfig get() {
    return newInstance();
  }

  public static RtcConfig_Factory create() {
    // Returns the single factory held by InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static RtcConfig newInstance() {
    return new RtcConfig();
  }

  public static final class InstanceHolder {
    static final RtcConfig_Factory INSTANCE = new RtcConfig_Factory();
  }
}
