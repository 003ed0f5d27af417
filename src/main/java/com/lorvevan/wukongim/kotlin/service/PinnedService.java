package com.lorvevan.wukongim.kotlin.service;

import com.chat.base.base.BaseResponse;
import com.lorvevan.wukongim.kotlin.entity.MessagePinnedReq;
import com.lorvevan.wukongim.kotlin.entity.PinnedMessage;
import com.lorvevan.wukongim.kotlin.entity.SyncPinnedReq;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 置顶消息
 */
public interface PinnedService {
    /**
     * 置顶消息
     */
    @POST("message/pinned")
    Object pinned(@Body @NotNull MessagePinnedReq req, @NotNull Continuation<? super BaseResponse> continuation);

    /**
     * 同步置顶消息
     */
    @POST("message/pinned/sync")
    Object syncPinned(@Body @NotNull SyncPinnedReq req, @NotNull Continuation<? super PinnedMessage> continuation);

    /**
     * 清空频道置顶
     */
    @POST("message/pinned/clear")
    Object clear(@Body @NotNull SyncPinnedReq req, @NotNull Continuation<? super BaseResponse> continuation);
}
