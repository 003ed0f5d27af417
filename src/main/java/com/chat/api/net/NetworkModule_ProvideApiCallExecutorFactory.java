/*
 * Dagger factory that supplies the ApiCallExecutor by calling NetworkModule's provider through its
 * shared INSTANCE. create returns the single factory held lazily in InstanceHolder, and get and
 * the static proxy both pass the result through checkNotNullFromProvides, which throws on null.
 * The singleton scope is only recorded here, so caching is left to the component.
 */
package com.chat.api.net;

import com.chat.api.result.ApiCallExecutor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_ProvideApiCallExecutorFactory implements Factory<ApiCallExecutor> {
    public static final class InstanceHolder {
        static final NetworkModule_ProvideApiCallExecutorFactory INSTANCE = new NetworkModule_ProvideApiCallExecutorFactory();
    }

    public static NetworkModule_ProvideApiCallExecutorFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ApiCallExecutor proxyProvideApiCallExecutor() {
        return Preconditions.checkNotNullFromProvides(
                NetworkModule.INSTANCE.provideApiCallExecutor());
    }

    @Override
    public ApiCallExecutor get() {
        return proxyProvideApiCallExecutor();
    }
}
