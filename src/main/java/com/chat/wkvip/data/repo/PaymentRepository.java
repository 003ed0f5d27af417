/*
 * Abstraction for creating payment orders. createOrder is a Kotlin suspend function seen from
 * Java: it takes a Continuation and returns either its value or the coroutine suspension marker.
 */
package com.chat.wkvip.data.repo;

import com.chat.api.request.PayCreateOrderReq;
import com.chat.api.response.payment.MockOrderPayRep;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 内容: 支付仓库接口
 * 说明: 提供创建订单等抽象
 */
public interface PaymentRepository {

    /**
     * The value it resumes with is a kotlin Result, which holds either the MockOrderPayRep or a
     * failure.
     */
    @Nullable
    Object createOrder(@NotNull PayCreateOrderReq payCreateOrderReq, @NotNull Continuation<? super Result<MockOrderPayRep>> continuation);
}
