/*
 * Supplies KeyModule's Boolean contribution as a Dagger Factory. Both get() and the static
 * provide() delegate to KeyModule.provide(), which always returns true. Because the factory holds
 * no state, create() returns one shared instance.
 */
package com.lorvevan.rtc.multi.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class GroupCallViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GroupCallViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GroupCallViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder builds INSTANCE on the holder class's first use, which is create()'s first
   * call, and relies on class initialization for one-time setup.
   */
  public static final class InstanceHolder {
    static final GroupCallViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupCallViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
