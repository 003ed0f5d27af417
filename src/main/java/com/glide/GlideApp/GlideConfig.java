/*
 * Holds the image-pipeline settings: extension lists for encrypted images, videos and m3u8
 * playlists, encryption switches, storage folder names and the default referer header. The lists
 * are built once in the static block and exposed through getters on the single INSTANCE. The other
 * values are public constants.
 */
package com.glide.GlideApp;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class GlideConfig {
   @NotNull
   public static final GlideConfig INSTANCE;
   @NotNull
   public static final String TAG = "图片加载";
   /**
    * Each list is read-only from listOf, and its getter returns the same shared object.
    */
   @NotNull
   private static final List<String> ENCRYPTED_IMAGE_LIST;
   @NotNull
   private static final List<String> ENCRYPTED_VIDEO_LIST;
   @NotNull
   private static final List<String> M3U8_FILE_LIST;
   /**
    * Constant primitives are inlined into calling classes at compile time, so changing one needs
    * those callers recompiled.
    */
   public static final boolean IMAGE_ENCRYPTION_ENABLED = true;
   public static final boolean VIDEO_ENCRYPTION_ENABLED = true;
   public static final boolean FILE_ENCRYPTION_ENABLED = false;
   /**
    * 5242880 is 5 × 1024 × 1024 bytes.
    */
   public static final int VIDEO_COMPRESS_SIZE_THRESHOLD = 5242880;
   @NotNull
   public static final String PHOTOS_PATH = "photos";
   @NotNull
   public static final String VIDEOS_PATH = "videos";
   @NotNull
   public static final String FILES_PATH = "files";
   @NotNull
   public static final String ENCRYPTED_PATH = "encrypted";
   @NotNull
   public static final String CUSTOMER_STICKER = "customerSticker";
   @NotNull
   public static final String STICKERS = "wkStickers";
   /**
    * Lowercase name, matching the key DomainReplaceInterceptor checks before adding its default.
    */
   @NotNull
   public static final String REFER_KEY = "referer";
   @NotNull
   public static final String REFER = "https://android.app.example";

   @NotNull
   public final List<String> getEncryptedImageList() {
      return ENCRYPTED_IMAGE_LIST;
   }

   @NotNull
   public final List<String> getEncryptedVideoList() {
      return ENCRYPTED_VIDEO_LIST;
   }

   @NotNull
   public final List<String> getM3u8FileList() {
      return M3U8_FILE_LIST;
   }

   static {
      // INSTANCE is assigned before the lists, but outside code can only reach the getters after
      // this whole block has run.
      GlideConfig instance = new GlideConfig();
      INSTANCE = instance;
      // Entries are lowercase with no leading dot, so a caller must normalise an extension the
      // same way before checking membership.
      ENCRYPTED_IMAGE_LIST = CollectionsKt.listOf(new String[]{"jpg", "jpeg", "png", "bmp", "webp"});
      ENCRYPTED_VIDEO_LIST = CollectionsKt.listOf(new String[]{"mp4", "avi", "mov", "mkv", "flv", "wmv"});
      // Kept apart from the video list, so a playlist or segment extension is not matched as an
      // ordinary video.
      M3U8_FILE_LIST = CollectionsKt.listOf(new String[]{"m3u8", "ts"});
   }
}
