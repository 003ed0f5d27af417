/*
 * Holds the qualified name of GroupServiceViewModel, used as the lazy class key for
 * KeyModule.provide. keepFieldType references the same class.
 */
package com.chat.store.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class GroupServiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.chat.store.ui.GroupServiceViewModel";

  @KeepFieldType
  static GroupServiceViewModel keepFieldType;
}
