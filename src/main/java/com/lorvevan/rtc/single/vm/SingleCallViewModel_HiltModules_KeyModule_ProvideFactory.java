/*
 * Supplies the boolean map entry for KeyModule by delegating to KeyModule.provide(), which always
 * returns true.
 */
package com.lorvevan.rtc.single.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class SingleCallViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SingleCallViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so every call returns one shared instance. That instance is
    // created when InstanceHolder is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SingleCallViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final SingleCallViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SingleCallViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
