/*
 * Supplies VipApiService and PaymentService to the Hilt singleton component, each built by
 * NetworkRuntime from its interface class; @Singleton makes the component create each service at
 * most once and reuse it.
 */
package com.chat.wkvip.data.di;

import com.chat.api.net.NetworkRuntime;
import com.chat.api.service.PaymentService;
import com.chat.api.service.VipApiService;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

/**
 * 内容: 提供 VipApi 及支付服务实例
 * 说明: 通过 Hilt 将服务注入到仓库实现
 */
@dagger.Module
@InstallIn(SingletonComponent.class)
public final class VipApiModule {

    /**
     * Shared module instance: the generated factories call the provider methods through this
     * field, because those methods are instance methods rather than static ones.
     */
    @NotNull
    public static final VipApiModule INSTANCE = new VipApiModule();

    /**
     * 内容: 提供VipApiService实例
     * 说明: 通过NetworkRuntime创建VipApiService
     */
    @Provides
    @Singleton
    @NotNull
    public final VipApiService provideVipApiService() {
        // The repository factories receive this service through a provider and pass it into
        // VipRepositoryImpl.
        return NetworkRuntime.INSTANCE.createService(VipApiService.class);
    }
    
    /**
     * 内容: 提供PaymentService实例
     * 说明: 通过NetworkRuntime创建PaymentService
     */
    @Provides
    @Singleton
    @NotNull
    public final PaymentService providePaymentService() {
        // This same cached instance feeds both PaymentImpl and VipRepositoryImpl.
        return NetworkRuntime.INSTANCE.createService(PaymentService.class);
    }
}
