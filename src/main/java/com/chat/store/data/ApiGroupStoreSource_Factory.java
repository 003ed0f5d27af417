/*
 * Supplies ApiGroupStoreSource instances built with its no-argument constructor, so the factory
 * needs no dependencies.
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
public final class ApiGroupStoreSource_Factory implements Factory<ApiGroupStoreSource> {
  @Override
  public ApiGroupStoreSource get() {
    return newInstance();
  }

  public static ApiGroupStoreSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiGroupStoreSource newInstance() {
    return new ApiGroupStoreSource();
  }

  // Holds one shared factory, created when this holder class is first loaded; create returns it,
  // while get and newInstance still build a new source on every call.
  public static final class InstanceHolder {
    static final ApiGroupStoreSource_Factory INSTANCE = new ApiGroupStoreSource_Factory();
  }
}
