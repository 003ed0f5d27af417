/*
 * Holds VipProductViewModel's full class name as the lazy map key for the BindsModule binding. The
 * typed field keeps that class referenced for shrinking tools.
 */
package com.chat.wkvip.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class VipProductViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.chat.wkvip.viewmodel.VipProductViewModel";

  @KeepFieldType
  static VipProductViewModel keepFieldType;
}
