/*
 * Supplies the KeySet entry for VipProductViewModel, and that entry is always true. create()
 * returns one shared instance, and both get() and provide() delegate to KeyModule.provide().
 */
package com.chat.wkvip.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VipProductViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VipProductViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VipProductViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building the shared instance until create() first touches it, through
   * class initialization.
   */
  public static final class InstanceHolder {
    static final VipProductViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VipProductViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
