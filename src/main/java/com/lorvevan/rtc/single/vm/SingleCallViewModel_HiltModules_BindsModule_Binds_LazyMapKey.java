package com.lorvevan.rtc.single.vm;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Keeps a reference to {@link SingleCallViewModel} and its class name for the
 * {@link dagger.multibindings.LazyClassKey} lookup.
 */
@IdentifierNameString
@DaggerGenerated
public final class SingleCallViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps the view model class referenced. lazyClassKeyName must equal SingleCallViewModel's fully
   * qualified name, or the lazy key lookup fails.
   */
  @KeepFieldType
  static SingleCallViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.lorvevan.rtc.single.vm.SingleCallViewModel";
}
