/*
 * Dagger factory for Gson that calls NetworkModule's provider on its shared INSTANCE and throws
 * through checkNotNullFromProvides if the result is null. create hands out the one factory kept in
 * InstanceHolder, and the singleton scope leaves caching to the component.
 */
package com.chat.api.net;

import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideGsonFactory implements Factory<Gson> {
    public static final class InstanceHolder {
        static final NetworkModule_ProvideGsonFactory INSTANCE = new NetworkModule_ProvideGsonFactory();
    }

    public static NetworkModule_ProvideGsonFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static Gson proxyProvideGson() {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGson());
    }

    @Override
    public Gson get() {
        return proxyProvideGson();
    }
}
