package com.chat.api.service;

import com.chat.base.base.BaseResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 统计相关
 */
public interface StatisticService {
    /**
     * 上报浏览时长
     */
    @POST("rpc/statistic.Statistic/SaveProductViewTime")
    Object saveProductViewTime(
            @Body @NotNull Map<String, Object> body,
            @NotNull Continuation<? super BaseResponse> continuation
    );

    /**
     * 上报浏览日志
     */
    @POST("rpc/statistic.Statistic/SaveProductViewLog")
    Object saveProductViewLog(
            @Body @NotNull Map<String, Object> body,
            @NotNull Continuation<? super BaseResponse> continuation
    );
}
