/*
 * Installs a UIKitVideoRouter bound to the given application as the VideoRouter in RouterManager.
 * Each call builds a new router. The app registry reaches this only on its first, flag-guarded
 * run.
 */
package com.chat.video.router;

import androidx.compose.runtime.internal.StabilityInferred;

import com.chat.base.router.RouterManager;
import com.chat.base.router.VideoRouter;
import com.chat.video.WKVideoApplication;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(
    parameters = 1
)
public final class VideoRouterInitializer {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final VideoRouterInitializer INSTANCE = new VideoRouterInitializer();

   @JvmStatic
   public static final void register(@NotNull WKVideoApplication videoApplication) {
      RouterManager.register(VideoRouter.class, new UIKitVideoRouter(videoApplication));
   }
}
