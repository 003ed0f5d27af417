/*
 * Configures the GSY video player library globally. Playback goes through the ExoPlayer-based
 * manager, caching goes through the matching Exo cache manager, and media source creation goes
 * through an intercept listener built from the given context. The factory settings are static, so
 * they apply to players created after this runs.
 */
package com.chat.video.runtime;

import android.content.Context;

import androidx.annotation.OptIn;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.media3.common.util.UnstableApi;

import com.chat.base.ext.ContextExtKt;
import com.chat.base.utils.LocalKeyHlsMediaSourceInterceptListenerKt;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;
import tv.danmaku.ijk.media.exo2.ExoSourceManager;

@StabilityInferred(
    parameters = 1
)
public final class VideoRuntimeInitializer {
   @JvmField
   public static final int $stable = 0;
   @NotNull
   public static final VideoRuntimeInitializer INSTANCE = new VideoRuntimeInitializer();

   @OptIn(
      markerClass = {UnstableApi.class}
   )
   public static void initialize(@NotNull Context context) {
      PlayerFactory.setPlayManager(Exo2PlayerManager.class);
      CacheFactory.setCacheManager(ExoPlayerCacheManager.class);
      // The listener gets two directories derived from the same context, getWKm3u8KsyDir and
      // getWkVideoCacheDir, along with the context itself and a true flag.
      ExoSourceManager.setExoMediaSourceInterceptListener(new LocalKeyHlsMediaSourceInterceptListenerKt(context, ContextExtKt.getWKm3u8KsyDir(context), true, ContextExtKt.getWkVideoCacheDir(context)));
   }
}
