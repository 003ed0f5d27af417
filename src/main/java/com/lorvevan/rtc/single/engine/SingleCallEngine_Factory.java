/*
 * Builds SingleCallEngine objects from an Android Context. The QualifierMetadata names Hilt's
 * ApplicationContext qualifier, so the provider supplies the Context bound under that qualifier.
 * get() reads it each time and hands it to newInstance.
 */
package com.lorvevan.rtc.single.engine;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SingleCallEngine_Factory implements Factory<SingleCallEngine> {
  private final Provider<Context> appContextProvider;

  public SingleCallEngine_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SingleCallEngine get() {
    return newInstance(appContextProvider.get());
  }

  public static SingleCallEngine_Factory create(Provider<Context> appContextProvider) {
    return new SingleCallEngine_Factory(appContextProvider);
  }

  /**
   * This can be called directly with any Context; unlike get(), nothing here enforces the
   * application-context qualifier.
   */
  public static SingleCallEngine newInstance(Context appContext) {
    return new SingleCallEngine(appContext);
  }
}
