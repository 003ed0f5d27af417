/*
 * Supplies ApiUCoinOrderSource instances through its no-argument constructor, with no injected
 * dependencies.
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
public final class ApiUCoinOrderSource_Factory implements Factory<ApiUCoinOrderSource> {
  @Override
  public ApiUCoinOrderSource get() {
    return newInstance();
  }

  public static ApiUCoinOrderSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiUCoinOrderSource newInstance() {
    return new ApiUCoinOrderSource();
  }

  // The single factory object lives in this holder, so create returns the same one each time,
  // while newInstance still makes a new order source per call.
  public static final class InstanceHolder {
    static final ApiUCoinOrderSource_Factory INSTANCE = new ApiUCoinOrderSource_Factory();
  }
}
