/*
 * Holds VipForOtherViewModel's class-key name for the binds module's lazy map key. A typed static
 * field keeps the class referenced.
 */
package com.chat.wkvip.vipcenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class VipForOtherViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  static VipForOtherViewModel keepFieldType;

  /**
   * Has to equal the qualified class name and change with any rename.
   */
  public static String lazyClassKeyName = "com.chat.wkvip.vipcenter.VipForOtherViewModel";
}
