/*
 * Holds VipCenterViewModel's class-key name as a string for the binds module's lazy map key. A
 * typed static field keeps the class reachable.
 */
package com.chat.wkvip.vipcenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class VipCenterViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  static VipCenterViewModel keepFieldType;

  /**
   * Must equal the fully qualified class name, so moving or renaming the class changes it.
   */
  public static String lazyClassKeyName = "com.chat.wkvip.vipcenter.VipCenterViewModel";
}
