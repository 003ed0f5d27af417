/*
 * Implements the shared VideoRouter by passing every openVideo request, with its PlayVideoMenu,
 * straight to the WKVideoApplication it was built with. The router holds no other state.
 */
package com.chat.video.router;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.router.PlayVideoMenu;
import com.chat.base.router.VideoRouter;
import com.chat.video.WKVideoApplication;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
    parameters = 0
)
public final class UIKitVideoRouter implements VideoRouter {
   @JvmField
   public static final int $stable = WKVideoApplication.$stable;
   @NotNull
   private final WKVideoApplication videoApplication;

   public UIKitVideoRouter(@NotNull WKVideoApplication videoApplication) {
      this.videoApplication = videoApplication;
   }

   @Override
   public void openVideo(@NotNull PlayVideoMenu menu) {
      this.videoApplication.playVideo(menu);
   }
}
