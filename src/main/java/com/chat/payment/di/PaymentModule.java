/*
 * Builds the application-wide map from payment type to the strategy that carries it out, kept as a
 * Hilt singleton. The map holds only one entry, ALIPAY, so a lookup for any other type, WECHAT
 * included, yields null.
 */
package com.chat.payment.di;

import com.chat.payment.model.PaymentType;
import com.chat.payment.strategy.AlipayStrategy;
import com.chat.payment.strategy.PaymentStrategy;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import java.util.Map;

import javax.inject.Singleton;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

@dagger.Module
@InstallIn(SingletonComponent.class)
public final class PaymentModule {

    /**
     * Shared instance through which the factory reaches the provider method, since that method is
     * not static.
     */
    @NotNull
    public static final PaymentModule INSTANCE = new PaymentModule();

    @Provides
    @Singleton
    @NotNull
    public final Map<PaymentType, PaymentStrategy> providePaymentStrategyMap(
            @NotNull AlipayStrategy alipayStrategy
    ) {
        return MapsKt.mapOf(
                TuplesKt.to(PaymentType.ALIPAY, alipayStrategy)
        );
    }
}
