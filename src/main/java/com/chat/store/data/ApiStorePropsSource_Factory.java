/*
 * Supplies ApiStorePropsSource instances, each built by the no-argument constructor.
 */
package com.chat.store.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ApiStorePropsSource_Factory implements Factory<ApiStorePropsSource> {
  @Override
  public ApiStorePropsSource get() {
    // get delegates to newInstance, so both paths build the source the same way and neither caches
    // it; a new source comes back on each call.
    return newInstance();
  }

  public static ApiStorePropsSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiStorePropsSource newInstance() {
    return new ApiStorePropsSource();
  }

  // The shared factory is created on first use of create, when this holder class loads.
  public static final class InstanceHolder {
    static final ApiStorePropsSource_Factory INSTANCE = new ApiStorePropsSource_Factory();
  }
}
