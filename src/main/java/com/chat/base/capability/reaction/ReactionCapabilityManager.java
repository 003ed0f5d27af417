/*
 * Static entry point for the reaction feature, resolving ReactionCapability from
 * CapabilityRegistry with require on every call instead of caching it. Null menus are filtered
 * here, so the handler only ever receives non-null arguments.
 */
package com.chat.base.capability.reaction;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;
import com.chat.base.msgitem.ReactionSticker;

import java.util.List;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 1
)
public final class ReactionCapabilityManager {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final ReactionCapabilityManager INSTANCE = new ReactionCapabilityManager();

   private ReactionCapabilityManager() {
   }

   @JvmStatic
   @NotNull
   public static final List<ReactionSticker> getReactionStickers() {
      // Has no argument to guard, so every call reaches the registry and returns the handler's
      // list as is.
      return CapabilityRegistry.require(ReactionCapability.class).getReactionStickers();
   }

   @JvmStatic
   public static final boolean shouldShow(@Nullable CanReactionMenu menu) {
      // A null menu yields false without touching the registry, so a false result covers both "no
      // menu" and "handler declined".
      return menu == null ? false : CapabilityRegistry.require(ReactionCapability.class).shouldShow(menu);
   }

   @JvmStatic
   public static final void react(@Nullable MsgReactionMenu menu) {
      if (menu != null) {
         CapabilityRegistry.require(ReactionCapability.class).react(menu);
      }
   }
}
