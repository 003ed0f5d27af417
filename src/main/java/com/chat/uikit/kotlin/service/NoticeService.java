/*
 * Declares two Retrofit POST calls, used from Kotlin suspend functions, to the notice RPC service.
 */
package com.chat.uikit.kotlin.service;

import com.chat.base.base.BaseResponse;
import com.chat.uikit.kotlin.entity.GetNoticeRep;
import com.chat.uikit.kotlin.entity.NoticeReq;
import com.chat.uikit.kotlin.entity.NoticeStatisticsReq2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * getNotice returns the notice in a GetNoticeRep. statisticsNotice sends a popup receipt and reads
 * back only the shared BaseResponse.
 */
public interface NoticeService {
    /**
     * 获取公告
     */
    @POST("rpc/notice.Notice/GetNotice")
    public Object getNotice(@Body @NotNull NoticeReq noticeReq, @NotNull Continuation<? super GetNoticeRep> $completion);

    /**
     * 上传Popup收据
     */
    @POST("rpc/notice.Notice/StatisticsNotice")
    public Object statisticsNotice(@Body @NotNull NoticeStatisticsReq2 noticeStatisticsReq, @NotNull Continuation<? super BaseResponse> $completion);
}
