/*
 * Declares the HTTP calls for syncing, acknowledging, deleting and updating chat conversations,
 * and Retrofit builds the requests from these annotations at runtime. Each method takes a
 * Continuation as its last parameter, so Retrofit runs it as a Kotlin suspend call and resumes the
 * caller with the decoded response body. The Object return holds either that result or the
 * suspension marker.
 */
package com.chat.api.service;

import com.chat.api.entity.conversation.ConversationSyncRep;
import com.chat.api.entity.conversation.ConversationSyncReq;
import com.chat.api.entity.conversation.ConversationSyncReqNew;
import com.chat.api.entity.conversation.WKSyncConvMsgExtra;
import com.chat.base.base.BaseResponse;
import com.chat.base.base.CommonResponse;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ConversationService {


    /**
     * The acknowledgement is sent as a raw JSON object, so the caller chooses its fields because
     * no model class fixes them here.
     */
    @POST("conversation/syncack")
    Object conversationSyncAck(@Body @NotNull JsonObject body, @NotNull Continuation<? super BaseResponse> continuation);

    //新的同步会话
    @POST("conversation/sync2")
    Object conversationSyncNew(@Body @NotNull ConversationSyncReqNew request,
            @NotNull Continuation<? super ConversationSyncRep> continuation);

    //旧的同步会话
    @POST("conversation/sync")
    Object conversationSyncOld(@Body @NotNull ConversationSyncReq request,
            @NotNull Continuation<? super ConversationSyncRep> continuation);

    /**
     * 同步频道指定会话扩展数据
     */
    @POST("conversation/extra/sync")
    Object conversationExtraSync(@Body @NotNull JsonObject req,
            @NotNull Continuation<? super List<? extends WKSyncConvMsgExtra>> continuation);

    /**
     * Deletes several conversations in one request, and the JSON body lists which ones.
     */
    @POST("conversations/batchdelete")
    Object batchDelete(@Body @Nullable JsonObject req, @NotNull Continuation<? super BaseResponse> continuation);

    //删除单个聊天
    @DELETE("conversations/{channel_id}/{channel_type}")
    @Nullable
    Object deleteConversationone(
        @Path("channel_id") @NotNull String channelId,
        @Path("channel_type") byte channelType,
        @Query("page_version") long page_version,
        @NotNull Continuation<? super CommonResponse> continuation
    );

    /**
     * Channel id and type fill the two path segments, so each call addresses one conversation, and
     * the byte type appears in the URL as its decimal value.
     */
    @POST("conversations/{channel_id}/{channel_type}/extra")
    @Nullable
    Object updateCoverExtra(
        @Path("channel_id") @NotNull String channelId,
        @Path("channel_type") byte channelType,
        @Body @NotNull JsonObject map,
        @NotNull Continuation<? super CommonResponse> continuation
    );


    /**
     * Clears unread counts for several conversations in one POST, and the JSON body selects them.
     */
    @POST("coversation/batchclearUnread")
    Object batchClearUnread(@Body @NotNull JsonObject map, @NotNull Continuation<? super BaseResponse> continuation);

}
