/*
 * Adapts MessageService to CmdSyncRemote by passing each suspending call straight through with the
 * caller's continuation. The request runs and the caller resumes with no wrapping, retry or error
 * mapping here.
 */
package com.chat.uikit.fragment.chat.sync;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.cmd.SyncCMDReq;
import com.chat.api.service.MessageService;
import com.chat.base.base.BaseResponse;
import com.google.gson.JsonElement;

import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
        parameters = 0
)
public final class MessageServiceCmdSyncRemote implements CmdSyncRemote {
   @JvmField
   public static final int $stable = 8;
   @NotNull
   private final MessageService service;

   public MessageServiceCmdSyncRemote(@NotNull MessageService service) {
      this.service = service;
   }

   /**
    * The Object result follows Kotlin's suspend convention: it is either the JsonElement itself or
    * the suspension marker, in which case the value arrives later through $completion.
    */
   @Override
   public Object syncCmd(@NotNull SyncCMDReq request, @NotNull Continuation<? super JsonElement> $completion) {
      return this.service.syncCmd(request, $completion);
   }

   @Override
   public Object ackMsg(long ackSeq, @NotNull Continuation<? super BaseResponse> $completion) {
      return this.service.ackMsg(ackSeq, $completion);
   }
}
