/*
 * Contract each payment method implements: getType names the method it handles, and pay starts a
 * payment for an order string from an activity, in Kotlin's suspend-function form, yielding a
 * PaymentResult.
 */
package com.chat.payment.strategy;

import android.app.Activity;

import com.chat.payment.model.PaymentResult;
import com.chat.payment.model.PaymentType;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PaymentStrategy {

    @NotNull
    PaymentType getType();

    @Nullable
    Object pay(@NotNull Activity activity, @NotNull String orderInfo, @NotNull Continuation<? super PaymentResult> $completion);
}
