/*
 * Supplies the singleton-scoped StoreClock binding. Both get() and the static provideStoreClock()
 * ask StoreClockModule.INSTANCE for the clock, and checkNotNullFromProvides rejects a null result.
 * The factory keeps no state, so create() returns one shared instance.
 */
package com.chat.store.di;

import com.chat.store.domain.StoreClock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class StoreClockModule_ProvideStoreClockFactory implements Factory<StoreClock> {
  @Override
  public StoreClock get() {
    return provideStoreClock();
  }

  public static StoreClockModule_ProvideStoreClockFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StoreClock provideStoreClock() {
    return Preconditions.checkNotNullFromProvides(StoreClockModule.INSTANCE.provideStoreClock());
  }

  /**
   * The holder class is loaded on the first create() call, so INSTANCE is built once and only when
   * first needed.
   */
  public static final class InstanceHolder {
    static final StoreClockModule_ProvideStoreClockFactory INSTANCE = new StoreClockModule_ProvideStoreClockFactory();
  }
}
