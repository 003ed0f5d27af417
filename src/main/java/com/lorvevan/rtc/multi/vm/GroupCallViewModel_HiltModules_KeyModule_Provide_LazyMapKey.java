/*
 * Mirrors the BindsModule key holder for KeyModule, with the same class-name string as the lazy
 * key and a typed static field annotated KeepFieldType.
 */
package com.lorvevan.rtc.multi.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class GroupCallViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static GroupCallViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lorvevan.rtc.multi.vm.GroupCallViewModel";
}
