/*
 * Immutable pair of a message and its MsgConfig, passed to ReactionCapability.shouldShow so the
 * handler can decide whether reactions are offered for that message.
 */
package com.chat.base.capability.reaction;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.api.entity.message.WKMsg;
import com.chat.base.model.MsgConfig;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 0
)
public final class CanReactionMenu {
   @JvmField
   public static final int $stable = 8;
   @NotNull
   private final WKMsg mMsg;
   @NotNull
   private final MsgConfig config;

   /**
    * Both fields are final and set only here, and the getters hand back these same references.
    */
   public CanReactionMenu(@NotNull WKMsg mMsg, @NotNull MsgConfig config) {
      this.mMsg = mMsg;
      this.config = config;
   }

   @NotNull
   public final WKMsg getMMsg() {
      return this.mMsg;
   }

   @NotNull
   public final MsgConfig getConfig() {
      return this.config;
   }
}
