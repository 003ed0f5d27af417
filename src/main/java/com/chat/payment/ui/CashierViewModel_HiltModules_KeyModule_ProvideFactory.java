/*
 * Supplies the Boolean for KeyModule's key-set entry. get() and provideKeySet() both delegate to
 * KeyModule.provide(), and create() returns one shared instance because the factory holds no
 * state.
 */
package com.chat.payment.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CashierViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeySet();
  }

  public static CashierViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySet() {
    return CashierViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building INSTANCE until create() first touches it, and JVM class
   * initialization makes that creation one-time and thread-safe.
   */
  public static final class InstanceHolder {
    static final CashierViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CashierViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
