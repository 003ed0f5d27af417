/*
 * Remote side of command sync, written as two suspending calls: syncCmd fetches commands for a
 * request as raw JSON, and ackMsg sends an acknowledgement for a sequence number.
 */
package com.chat.uikit.fragment.chat.sync;

import com.chat.api.entity.cmd.SyncCMDReq;
import com.chat.base.base.BaseResponse;
import com.google.gson.JsonElement;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface CmdSyncRemote {
   Object syncCmd(@NotNull SyncCMDReq request, @NotNull Continuation<? super JsonElement> continuation);

   Object ackMsg(long ackSeq, @NotNull Continuation<? super BaseResponse> continuation);
}
