/*
 * Dagger factory for the key-set marker of VipForOtherViewModel. get and provide both forward to
 * KeyModule.provide, which returns true. With no state, create hands out a single instance kept in
 * a nested holder.
 */
package com.chat.wkvip.vipcenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VipForOtherViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VipForOtherViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VipForOtherViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class defers building INSTANCE until create first reads it.
   */
  public static final class InstanceHolder {
    static final VipForOtherViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VipForOtherViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
