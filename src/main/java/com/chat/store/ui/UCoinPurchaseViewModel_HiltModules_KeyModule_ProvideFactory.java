/*
 * Supplies the key-set entry for UCoinPurchaseViewModel as a factory. get() boxes the boolean
 * returned by provide(), and provide() forwards straight to KeyModule.provide().
 */
package com.chat.store.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class UCoinPurchaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UCoinPurchaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory keeps no state, so every create() call returns one shared instance. The holder
    // class builds that instance on first access.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UCoinPurchaseViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final UCoinPurchaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UCoinPurchaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
