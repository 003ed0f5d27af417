/*
 * Holds the view model's fully qualified name as the string key for the key-set entry, and a typed
 * field keeps that type referenced.
 */
package com.chat.store.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class UCoinRechargeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.chat.store.ui.UCoinRechargeViewModel";

  @KeepFieldType
  static UCoinRechargeViewModel keepFieldType;
}
