/*
 * Declares Retrofit endpoints for message sync, acknowledgement, editing, link previews, revoking,
 * forward checks, deletion and read receipts. Every method ends with a Continuation, which is how
 * a Kotlin suspend function appears in Java. Retrofit therefore runs each one as a suspending call
 * and resumes the caller with the response body converted to the continuation's type.
 */
package com.chat.api.service;

import com.chat.api.entity.cmd.SyncCMDReq;
import com.chat.api.entity.message.CheckMessageForwardRep;
import com.chat.api.entity.message.CheckMessageForwardReq;
import com.chat.api.entity.message.WKSyncReminder;
import com.chat.api.entity.message.test.DeleteMessageReq;
import com.chat.api.entity.message.test.EditMessageReq;
import com.chat.api.request.MessageOgpReq;
import com.chat.api.request.MessageReadReq;
import com.chat.base.base.BaseResponse;
import com.chat.base.base.CommonResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageService {

    @POST("message/reminder/sync")
    Object syncReminder(@Body JsonObject params, Continuation<? super List<? extends WKSyncReminder>> continuation);

    /**
     * The sequence fills the {last_message_seq} path segment, so this acknowledgement sends no
     * body.
     */
    @POST("message/syncack/{last_message_seq}")
    Object ackMsg(@Path("last_message_seq") long last_message_seq, Continuation<? super BaseResponse> continuation);

    @POST("message/sync")
    Object syncCmd(@Body SyncCMDReq req, Continuation<? super JsonElement> continuation);

    @POST("message/edit")
    Object editMsg(@Body EditMessageReq req, Continuation<? super BaseResponse> continuation);

    @POST("message/ogp")
    Object messageOgp(@Body MessageOgpReq req, Continuation<? super BaseResponse> continuation);

    /**
     * All three values are sent as URL query parameters rather than a body. The byte channel type
     * is written out as its decimal value.
     */
    @POST("message/revoke")
    Object revokeMsg(@Query("msg_seq") int msg_seq, @Query("channel_id") String channel_id, @Query("channel_type") byte channel_type, Continuation<? super BaseResponse> continuation);

    @POST("message/batch_forward_check")
    Object checkForward(@Body CheckMessageForwardReq req, Continuation<? super CheckMessageForwardRep> continuation);

    /**
     * Retrofit's plain DELETE annotation does not allow a body. The generic HTTP form with hasBody
     * set is what lets the list of messages to delete travel in the request body.
     */
    @HTTP(method = "DELETE",path = "message",hasBody = true)
    Object deleteMsg(@Body List<DeleteMessageReq> value, Continuation<? super BaseResponse> continuation);

    @POST("message/readed")
    Object readedMsg(@Body MessageReadReq req, Continuation<? super CommonResponse> continuation);

}
