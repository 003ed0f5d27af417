/*
 * Holds VipForOtherViewModel's class-key name for the key module's lazy map key. A typed static
 * field keeps the class referenced.
 */
package com.chat.wkvip.vipcenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class VipForOtherViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static VipForOtherViewModel keepFieldType;

  /**
   * Must match the binds module's key string and the class's qualified name.
   */
  public static String lazyClassKeyName = "com.chat.wkvip.vipcenter.VipForOtherViewModel";
}
