/*
 * Adds and removes the video item provider for pinned messages, mirroring the chat initializer
 * with its own atomic flag. Repeated register calls add a single provider, and unregister with
 * nothing registered does nothing.
 */
package com.chat.video.registry;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.global.WKMsgContentType;
import com.chat.base.msgitem.ChatAdapterItemTypeManager;
import com.chat.video.msgitem.VideoItemProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
    parameters = 1
)
public final class VideoPinnedRegistryInitializer {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final VideoPinnedRegistryInitializer INSTANCE = new VideoPinnedRegistryInitializer();
   @NotNull
   private static final AtomicBoolean registered = new AtomicBoolean(false);

   @JvmStatic
   public static final void register() {
      if (!registered.compareAndSet(false, true)) {
         return;
      }
      ChatAdapterItemTypeManager.INSTANCE.addPinnedItem(WKMsgContentType.WK_VIDEO, new VideoItemProvider());
   }

   @JvmStatic
   public static final void unregister() {
      // Only a true-to-false transition removes the pinned item. A second unregister is therefore
      // a no-op, and register can add the provider again afterwards.
      if (!registered.compareAndSet(true, false)) {
         return;
      }
      ChatAdapterItemTypeManager.INSTANCE.removePinnedItem(5);
   }
}
