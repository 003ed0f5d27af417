/*
 * Maps a SelectModelState onto the ConversationAdapter: NoneState and SelectState turn select mode
 * off or on, CloseAllStage and SelectAllState clear or set the selection of all items, and any
 * other state goes to UnmatchedBranchThrower without touching the adapter. The manager keeps no
 * state beyond the adapter it was given.
 */
package com.chat.uikit.fragment.chat.conversationlist;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.uikit.chat.adapter.ConversationAdapter;
import com.chat.uikit.fragment.chat.SelectModelState;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import wkim.payment.UnmatchedBranchThrower;

@StabilityInferred(
        parameters = 0
)
public final class ConversationArchiveSelectModelManager {
   @JvmField
   public static final int $stable;
   @NotNull
   private final ConversationAdapter conversationAdapter;

   public ConversationArchiveSelectModelManager(@NotNull ConversationAdapter conversationAdapter) {
      this.conversationAdapter = conversationAdapter;
   }

   /**
    * Each state makes a single adapter call, so select mode and selection change independently;
    * for example, SelectAllState calls selectAll(true) and leaves select mode as it was.
    */
   public final void applySelectModelState(@NotNull SelectModelState modelState) {
      if (modelState instanceof SelectModelState.NoneState) {
         this.conversationAdapter.setSelectMode(false);
      } else if (modelState instanceof SelectModelState.SelectState) {
         this.conversationAdapter.setSelectMode(true);
      } else if (modelState instanceof SelectModelState.CloseAllStage) {
         this.conversationAdapter.selectAll(false);
      } else {
         if (!(modelState instanceof SelectModelState.SelectAllState)) {
            // No known state matched
            UnmatchedBranchThrower.throwUnmatchedBranch();
            return;
         }

         this.conversationAdapter.selectAll(true);
      }

   }

   static {
      $stable = ConversationAdapter.$stable;
   }
}
