/*
 * Dagger factory for InviteTimeoutManager, which has no constructor arguments. Callers share one
 * factory obtained from create(), but that factory does not cache: every get() goes through
 * newInstance() and returns a new manager.
 */
package com.lorvevan.rtc.common.manager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class InviteTimeoutManager_Factory implements Factory<InviteTimeoutManager> {
  @Override
  public InviteTimeoutManager get() {
    return newInstance();
  }

  public static InviteTimeoutManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InviteTimeoutManager newInstance() {
    return new InviteTimeoutManager();
  }

  public static final class InstanceHolder {
    static final InviteTimeoutManager_Factory INSTANCE = new InviteTimeoutManager_Factory();
  }
}
