/*
 * Hilt module installed in the singleton component that supplies one application-wide coroutine
 * scope, the RTC API service built by NetworkRuntime, and a default LiveKitCallConfig. Every
 * provider is singleton-scoped, so the component reuses the first result.
 */
package com.lorvevan.rtc.di;

import com.chat.api.net.NetworkRuntime;
import com.lorvevan.rtc.api.RTCApiService;
import com.lorvevan.rtc.common.config.LiveKitCallConfig;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import org.jetbrains.annotations.NotNull;

@dagger.Module
@InstallIn(SingletonComponent.class)
public final class LiveKitModule {
  @NotNull
  public static final LiveKitModule INSTANCE = new LiveKitModule();

  @NotNull
  @Provides
  @Singleton
  public final CoroutineScope provideApplicationScope() {
    // SupervisorJob keeps one failed child coroutine from cancelling its siblings or the scope
    // itself, and work launched here runs on the Default dispatcher.
    return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
  }

  @NotNull
  @Provides
  @Singleton
  public final RTCApiService provideRTCApiService() {
    return NetworkRuntime.INSTANCE.createService(RTCApiService.class);
  }

  @NotNull
  @Provides
  @Singleton
  public final LiveKitCallConfig provideLiveKitCallConfig() {
    return new LiveKitCallConfig();
  }
}
