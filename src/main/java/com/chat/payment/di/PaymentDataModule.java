/*
 * Tells the Hilt singleton component to answer every PaymentRepository request with
 * PaymentRepositoryImpl, so callers depend only on the interface.
 */
package com.chat.payment.di;

import com.chat.payment.data.PaymentRepository;
import com.chat.payment.data.PaymentRepositoryImpl;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

@dagger.Module
@InstallIn(SingletonComponent.class)
public abstract class PaymentDataModule {

    @Binds
    @Singleton
    @NotNull
    public abstract PaymentRepository bindPaymentRepository(
            @NotNull PaymentRepositoryImpl impl
    );
}
