/*
 * Dagger factory for the key module's boolean marker. get and provide both defer to
 * KeyModule.provide, so the result is always true. The factory has no state, so create returns one
 * shared instance from a nested holder class.
 */
package com.chat.wkvip.vipcenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The KeySet qualifier separates this Boolean from any other Boolean binding.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VipCenterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VipCenterViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VipCenterViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built only when create first touches this holder class, using the JVM's lazy class
   * initialisation.
   */
  public static final class InstanceHolder {
    static final VipCenterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VipCenterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
