/*
 * Dagger factory that builds a CallResourceManager from an application Context and the RtcConfig,
 * each supplied through a provider. Each create() call makes a new factory, and that factory asks
 * both providers afresh on every get().
 */
package com.lorvevan.rtc.common.manager;

import android.content.Context;

import com.lorvevan.rtc.common.config.RtcConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class CallResourceManager_Factory implements Factory<CallResourceManager> {
  private final Provider<Context> contextProvider;

  private final Provider<RtcConfig> configProvider;

  public CallResourceManager_Factory(Provider<Context> contextProvider,
      Provider<RtcConfig> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public CallResourceManager get() {
    // Context is fetched before config, and both come from the providers at call time, so the
    // result reflects whatever scope those providers apply.
    return newInstance(contextProvider.get(), configProvider.get());
  }

  public static CallResourceManager_Factory create(Provider<Context> contextProvider,
      Provider<RtcConfig> configProvider) {
    return new CallResourceManager_Factory(contextProvider, configProvider);
  }

  public static CallResourceManager newInstance(Context context, RtcConfig config) {
    return new CallResourceManager(context, config);
  }
}
