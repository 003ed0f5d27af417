/*
 * Supplies ApiStoreOrdersSource instances through a no-argument constructor; the factory itself
 * keeps no state.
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
public final class ApiStoreOrdersSource_Factory implements Factory<ApiStoreOrdersSource> {
  @Override
  public ApiStoreOrdersSource get() {
    return newInstance();
  }

  // Every caller gets the same factory object from the holder, which works because the factory has
  // no fields; each get still returns a fresh source.
  public static ApiStoreOrdersSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiStoreOrdersSource newInstance() {
    return new ApiStoreOrdersSource();
  }

  public static final class InstanceHolder {
    static final ApiStoreOrdersSource_Factory INSTANCE = new ApiStoreOrdersSource_Factory();
  }
}
