/*
 * Dagger module in the Hilt singleton component that binds PaymentRepository to PaymentImpl, so
 * every injection of the interface gets one shared PaymentImpl that Hilt builds through its
 * constructor.
 */
package com.chat.wkvip.data.di;

import com.chat.wkvip.data.repo.PaymentImpl;
import com.chat.wkvip.data.repo.PaymentRepository;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

/**
 * 内容: 提供支付相关仓库依赖
 * 说明: 允许 Hilt 根据构造器注入得到实现
 */
@dagger.Module
@InstallIn(SingletonComponent.class)
public abstract class PayRepositoryModule {

    @Binds
    @Singleton
    @NotNull
    public abstract PaymentRepository bindPaymentRepository(@NotNull PaymentImpl paymentImpl);
}
