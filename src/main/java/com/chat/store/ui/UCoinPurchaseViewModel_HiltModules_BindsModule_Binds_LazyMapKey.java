/*
 * Holds the view model's fully qualified name as the string key for the lazily keyed binding, and
 * a typed field keeps that type referenced.
 */
package com.chat.store.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class UCoinPurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.chat.store.ui.UCoinPurchaseViewModel";

  @KeepFieldType
  static UCoinPurchaseViewModel keepFieldType;
}
