/*
 * Hilt module in the singleton component that hands Dagger the HTTP client, Gson, Retrofit and API
 * call executor already held by OkHttpUtilsKt, NetworkRuntime and ApiCallExecutors instead of
 * building new ones. Gson and the executor are singleton-scoped; the client and Retrofit are
 * unscoped, so each injection asks the source again and gets whatever it holds then.
 */
package com.chat.api.net;

import com.chat.api.result.ApiCallExecutor;
import com.chat.api.result.ApiCallExecutors;
import com.google.gson.Gson;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;

@dagger.Module
@InstallIn({SingletonComponent.class})
public final class NetworkModule {
    @NotNull
    public static final NetworkModule INSTANCE = new NetworkModule();

    @Provides
    @NotNull
    public final OkHttpClient provideOkHttpClient() {
        return OkHttpUtilsKt.INSTANCE.getClient();
    }

    @Provides
    @Singleton
    @NotNull
    public final Gson provideGson() {
        return NetworkRuntime.INSTANCE.getGson();
    }

    @Provides
    @NotNull
    public final Retrofit provideRetrofit() {
        return NetworkRuntime.INSTANCE.getRetrofit();
    }

    @Provides
    @Singleton
    @NotNull
    public final ApiCallExecutor provideApiCallExecutor() {
        return ApiCallExecutors.INSTANCE.getDefault();
    }
}
