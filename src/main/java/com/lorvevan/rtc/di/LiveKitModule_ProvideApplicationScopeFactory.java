/*
 * Factory that hands the singleton component the application CoroutineScope by delegating to the
 * shared LiveKitModule instance. The factory holds no state, so create returns one lazily held
 * instance, and get and the static provider both pass through checkNotNullFromProvides so a null
 * from the module fails at the injection site.
 */
package com.lorvevan.rtc.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineScope;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
public final class LiveKitModule_ProvideApplicationScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideApplicationScope();
  }

  public static LiveKitModule_ProvideApplicationScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideApplicationScope() {
    return Preconditions.checkNotNullFromProvides(LiveKitModule.INSTANCE.provideApplicationScope());
  }

  public static final class InstanceHolder {
    static final LiveKitModule_ProvideApplicationScopeFactory INSTANCE = new LiveKitModule_ProvideApplicationScopeFactory();
  }
}
