/*
 * Immutable request passed to ReactionRenderCapability.show or refresh. It holds the FrameLayout
 * to draw into, which side of the chat the message came from, the ChatAdapter, and the reactions
 * to render.
 */
package com.chat.base.capability.reactionrender;

import android.widget.FrameLayout;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.message.WKMsgReaction;
import com.chat.base.entiry.WKChatIteMsgFromType;
import com.chat.base.msg.ChatAdapter;

import java.util.List;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 0
)
public final class ShowMsgReactionMenu {
   @JvmField
   public static final int $stable = 8;
   @NotNull
   private final FrameLayout parentView;
   @NotNull
   private final WKChatIteMsgFromType from;
   @NotNull
   private final ChatAdapter chatAdapter;
   /**
    * The only nullable field, so a handler must cope with null as well as with an empty list.
    */
   @Nullable
   private final List<WKMsgReaction> list;

   @SuppressWarnings("unchecked")
   public ShowMsgReactionMenu(@NotNull FrameLayout parentView, @NotNull WKChatIteMsgFromType from, @NotNull ChatAdapter chatAdapter, @Nullable List<? extends WKMsgReaction> list) {
      this.parentView = parentView;
      this.from = from;
      this.chatAdapter = chatAdapter;
      // The list is stored as the same reference the caller passed, so later changes by the caller
      // show through getList. The unchecked cast only narrows the wildcard type; the elements are
      // already WKMsgReaction instances.
      this.list = (List<WKMsgReaction>) list;
   }

   @NotNull
   public final FrameLayout getParentView() {
      return this.parentView;
   }

   @NotNull
   public final WKChatIteMsgFromType getFrom() {
      return this.from;
   }

   @NotNull
   public final ChatAdapter getChatAdapter() {
      return this.chatAdapter;
   }

   @Nullable
   public final List<WKMsgReaction> getList() {
      return this.list;
   }
}
