/*
 * Holds CashierViewModel's fully qualified name as BindsModule's lazy map key, so the key is a
 * string rather than a loaded class; the kept field preserves the type reference.
 */
package com.chat.payment.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class CashierViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.chat.payment.ui.CashierViewModel";

  @KeepFieldType
  static CashierViewModel keepFieldType;
}
