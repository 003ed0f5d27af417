/*
 * Factory that builds GroupConferenceEngine from the application Context, as the
 * ApplicationContext qualifier metadata states, with the engine scoped as a singleton. Each get
 * reads the context provider and calls newInstance, which only invokes the constructor; holding a
 * single engine is the job of the component that wraps this factory.
 */
package com.lorvevan.rtc.multi.engine;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class GroupConferenceEngine_Factory implements Factory<GroupConferenceEngine> {
  private final Provider<Context> appContextProvider;

  public GroupConferenceEngine_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public GroupConferenceEngine get() {
    return newInstance(appContextProvider.get());
  }

  public static GroupConferenceEngine_Factory create(Provider<Context> appContextProvider) {
    return new GroupConferenceEngine_Factory(appContextProvider);
  }

  public static GroupConferenceEngine newInstance(Context appContext) {
    return new GroupConferenceEngine(appContext);
  }
}
