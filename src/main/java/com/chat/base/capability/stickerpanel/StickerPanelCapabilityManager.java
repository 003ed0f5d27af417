/*
 * Static entry point for the sticker panel that looks up StickerPanelCapability through
 * CapabilityRegistry.get on each call. Unlike the managers that use require, every method here
 * tolerates a missing handler, so the chat input keeps working when no sticker panel is
 * registered.
 */
package com.chat.base.capability.stickerpanel;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.capability.CapabilityRegistry;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 1
)
public final class StickerPanelCapabilityManager {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final StickerPanelCapabilityManager INSTANCE = new StickerPanelCapabilityManager();

   private StickerPanelCapabilityManager() {
   }

   @JvmStatic
   public static final void initInputPanel(@Nullable InitInputPanelMenu menu) {
      // Null menus are rejected before the lookup, so for them the registry is never consulted.
      if (menu != null) {
         StickerPanelCapability capability = CapabilityRegistry.get(StickerPanelCapability.class);
         if (capability != null) {
            capability.initInputPanel(menu);
         }
      }

   }

   @JvmStatic
   public static final void hideSearchChatEditView() {
      // With no handler registered there is no search view to hide, so the call is dropped.
      StickerPanelCapability capability = CapabilityRegistry.get(StickerPanelCapability.class);
      if (capability != null) {
         capability.hideSearchChatEditView();
      }

   }

   @JvmStatic
   public static final boolean sendTextAsEmojiSticker(@Nullable SendTextMenu menu) {
      // Returns true only when a handler exists and reports that it sent the text as a sticker. A
      // null menu or a missing handler gives false, which callers can read as "not sent as a
      // sticker".
      if (menu == null) {
         return false;
      } else {
         StickerPanelCapability capability = CapabilityRegistry.get(StickerPanelCapability.class);
         boolean result;
         if (capability != null) {
            result = capability.sendTextAsEmojiSticker(menu);
         } else {
            result = false;
         }

         return result;
      }
   }

   @JvmStatic
   public static final void searchChatEditContent(@Nullable SearchChatEditStickerMenu menu) {
      // Same pattern as initInputPanel: a null menu or a missing handler means nothing happens.
      if (menu != null) {
         StickerPanelCapability capability = CapabilityRegistry.get(StickerPanelCapability.class);
         if (capability != null) {
            capability.searchChatEditContent(menu);
         }
      }

   }
}
