/*
 * Holds the qualified name of GroupServiceViewModel, used as the lazy class key for
 * BindsModule.binds. keepFieldType keeps a typed reference to that class.
 */
package com.chat.store.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class GroupServiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.chat.store.ui.GroupServiceViewModel";

  @KeepFieldType
  static GroupServiceViewModel keepFieldType;
}
