/*
 * Declares more suspending Retrofit endpoints, covering sync of sensitive and prohibited words,
 * channel messages, message extras and reactions. It also covers unread clearing, offsets,
 * voice-read status, reminder completion, memo snapshots and deletion. Each method's trailing
 * Continuation marks it as a Kotlin suspend function whose result is the response body decoded to
 * the continuation's type. Several calls take a raw JsonObject, so the caller builds those request
 * fields itself.
 */
package com.chat.api.service;

import com.chat.api.entity.conversation.WKSyncChannelMsg;
import com.chat.api.entity.message.MessageSyncReq;
import com.chat.api.entity.message.SensitiveWords;
import com.chat.api.entity.message.WKSyncExtraMsg;
import com.chat.api.entity.message.test.DeleteMessageReq;
import com.chat.api.entity.prohibitWord.ProhibitWord;
import com.chat.api.entity.reaction.WKSyncMsgReaction;
import com.chat.api.request.GetMemoSnapshotReq;
import com.chat.base.base.CommonResponse;
import com.chat.base.db.memo.entry.MemoDbEntry;
import com.google.gson.JsonObject;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface MsgServiceKt {

    /**
     * The version is sent as a query parameter. The prohibited-word sync below follows the same
     * pattern.
     */
    @GET("message/sync/sensitivewords")
    Object syncSensitiveWords(@Query("version") long version, Continuation<? super SensitiveWords> continuation);

    @PUT("message/voicereaded")
    Object updateVoiceStatus(@Body JsonObject params, Continuation<? super CommonResponse> continuation);

    @GET("message/prohibit_words/sync")
    Object syncProhibitWord(@Query("version") long version, Continuation<? super List<ProhibitWord>> continuation);

    @POST("message/channel/sync")
    Object getMessages(@Body MessageSyncReq req, Continuation<? super WKSyncChannelMsg> continuation);

    @PUT("coversation/clearUnread")
    Object clearUnread(@Body JsonObject params, Continuation<? super CommonResponse> continuation);

    @POST("message/offset")
    Object offsetMsg(@Body JsonObject body, Continuation<? super CommonResponse> continuation);

    @POST("message/extra/sync")
    Object syncExtraMsg(@Body JsonObject extraReq, Continuation<? super List<? extends WKSyncExtraMsg>> continuation);

    @POST("reaction/sync")
    Object syncReaction(@Body JsonObject extraReq, Continuation<? super List<? extends WKSyncMsgReaction>> continuation);

    /**
     * The list of reminder ids is itself the request body, not a field inside a wrapping object.
     */
    @POST("message/reminder/done")
    Object doneReminder(@Body List<Long> ids, Continuation<? super CommonResponse> continuation);

    @POST("rpc/memo.Memo/GetMemoSnapshot")
    Object getMemoSnapshot(@Body GetMemoSnapshotReq memoSnapshotReq, Continuation<? super MemoDbEntry> continuation);

    /**
     * Sends the same DELETE-with-body request as MessageService.deleteMsg, but the reply is
     * decoded as CommonResponse instead of BaseResponse.
     */
    @HTTP(method = "DELETE",path = "message",hasBody = true)
    Object deleteMsg(@Body List<DeleteMessageReq> value, Continuation<? super CommonResponse> continuation);

}
