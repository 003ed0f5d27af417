/*
 * Supplies KeyModule's key-set entry. get() boxes the boolean from provide(), which forwards to
 * KeyModule.provide() and so yields true. The qualifier metadata ties the value to the
 * HiltViewModelMap.KeySet map. The factory has no state, so create() shares one lazily created
 * instance.
 */
package com.chat.store.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class GroupServiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GroupServiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GroupServiceViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final GroupServiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupServiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
