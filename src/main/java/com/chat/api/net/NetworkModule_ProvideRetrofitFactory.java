/*
 * Dagger factory for Retrofit that calls NetworkModule's provider on its shared INSTANCE and
 * rejects a null result through checkNotNullFromProvides. create returns the single InstanceHolder
 * factory; with no scope recorded, each get calls the provider again.
 */
package com.chat.api.net;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import retrofit2.Retrofit;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    public static final class InstanceHolder {
        static final NetworkModule_ProvideRetrofitFactory INSTANCE = new NetworkModule_ProvideRetrofitFactory();
    }

    public static NetworkModule_ProvideRetrofitFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Retrofit proxyProvideRetrofit() {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit());
    }

    @Override
    public Retrofit get() {
        return proxyProvideRetrofit();
    }
}
