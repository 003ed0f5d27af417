/*
 * Creates RtcMessageRepository objects, which take no dependencies. create() returns one stateless
 * factory held in InstanceHolder, while get() and newInstance() build a new repository on each
 * call. The factory itself keeps no instance despite the Singleton scope named in its metadata.
 */
package com.lorvevan.rtc.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RtcMessageRepository_Factory implements Factory<RtcMessageRepository> {
  @Override
  public RtcMessageRepository get() {
    return newInstance();
  }

  public static RtcMessageRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RtcMessageRepository newInstance() {
    return new RtcMessageRepository();
  }

  public static final class InstanceHolder {
    static final RtcMessageRepository_Factory INSTANCE = new RtcMessageRepository_Factory();
  }
}
