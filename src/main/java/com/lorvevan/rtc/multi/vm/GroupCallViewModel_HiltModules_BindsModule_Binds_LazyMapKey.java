/*
 * Holds the lazy class key used by BindsModule as a class-name string, plus a typed static field
 * annotated KeepFieldType so the GroupCallViewModel type stays referenced.
 */
package com.lorvevan.rtc.multi.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class GroupCallViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  static GroupCallViewModel keepFieldType;

  public static String lazyClassKeyName = "com.lorvevan.rtc.multi.vm.GroupCallViewModel";
}
