/*
 * Static entry point that hands reaction drawing requests to the ReactionRenderCapability, fetched
 * with require from CapabilityRegistry on each call.
 */
package com.chat.base.capability.reactionrender;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 1
)
public final class ReactionRenderCapabilityManager {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final ReactionRenderCapabilityManager INSTANCE = new ReactionRenderCapabilityManager();

   private ReactionRenderCapabilityManager() {
   }

   @JvmStatic
   public static final void show(@Nullable ShowMsgReactionMenu menu) {
      // show and refresh do nothing for a null menu, so the registry is reached only for a real
      // request.
      if (menu != null) {
         CapabilityRegistry.require(ReactionRenderCapability.class).show(menu);
      }

   }

   @JvmStatic
   public static final void refresh(@Nullable ShowMsgReactionMenu menu) {
      if (menu != null) {
         CapabilityRegistry.require(ReactionRenderCapability.class).refresh(menu);
      }

   }

   @JvmStatic
   public static final void stopAnimation() {
      // Takes no argument, so unlike show and refresh it reaches the registry on every call.
      CapabilityRegistry.require(ReactionRenderCapability.class).stopAnimation();
   }
}
