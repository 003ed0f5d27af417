/*
 * Dagger factory for the OkHttpClient that calls NetworkModule's provider on its shared INSTANCE
 * and throws through checkNotNullFromProvides on a null result. create returns the single
 * InstanceHolder factory, and the empty scope metadata marks the binding as unscoped, so every get
 * asks the provider afresh.
 */
package com.chat.api.net;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    public static final class InstanceHolder {
        static final NetworkModule_ProvideOkHttpClientFactory INSTANCE = new NetworkModule_ProvideOkHttpClientFactory();
    }

    public static NetworkModule_ProvideOkHttpClientFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static OkHttpClient proxyProvideOkHttpClient() {
        return Preconditions.checkNotNullFromProvides(
                NetworkModule.INSTANCE.provideOkHttpClient());
    }

    @Override
    public OkHttpClient get() {
        return proxyProvideOkHttpClient();
    }
}
