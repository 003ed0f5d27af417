/*
 * Dagger factory that builds a ResourceManager from the application-qualified Context taken from
 * its provider.
 */
package com.lorvevan.rtc.common.repository;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ResourceManager_Factory implements Factory<ResourceManager> {
  private final Provider<Context> contextProvider;

  public ResourceManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceManager get() {
    // Each call reads the provider again and passes the Context straight to the constructor;
    // newInstance() does the same for callers that already hold a Context.
    return newInstance(contextProvider.get());
  }

  public static ResourceManager_Factory create(Provider<Context> contextProvider) {
    return new ResourceManager_Factory(contextProvider);
  }

  public static ResourceManager newInstance(Context context) {
    return new ResourceManager(context);
  }
}
