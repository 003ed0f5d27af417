/*
 * Handles WECHAT payments by checking the order string and reporting a PaymentResult.Failed in
 * every case: one message for an empty order and another for any other input. No payment app is
 * launched.
 */
package com.chat.payment.strategy;

import android.app.Activity;
import android.text.TextUtils;

import com.chat.payment.model.PaymentResult;
import com.chat.payment.model.PaymentType;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Singleton
public final class WechatStrategy implements PaymentStrategy {

    @Inject
    public WechatStrategy() {
        // 默认构造，Hilt 直接注入
    }

    @NotNull
    @Override
    public PaymentType getType() {
        return PaymentType.WECHAT;
    }

    @Nullable
    @Override
    public Object pay(@NotNull Activity activity, @NotNull String orderInfo, @NotNull Continuation<? super PaymentResult> $completion) {

        // Null and empty strings both take this branch.
        if (TextUtils.isEmpty(orderInfo)) {
            return new PaymentResult.Failed(PaymentType.WECHAT, "订单信息不能为空", null, null,null);
        }

        return new PaymentResult.Failed(PaymentType.WECHAT, "支付异常: ", null, null,null);
    }
}
