/*
 * Reads pixel dimensions of image and video files on disk through the shared INSTANCE, returning a
 * Kotlin Pair of width then height. Images are measured by decoding bounds only. Videos go through
 * MediaMetadataRetriever, and their axes are swapped for portrait rotation.
 */
package com.chat.base.util;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class MediaHelp {
  @NotNull
  public static final MediaHelp INSTANCE = new MediaHelp();

  private MediaHelp() {}

  /** 获取图片宽高 */
  @NotNull
  public final Pair<Integer, Integer> getImageSize(@NotNull String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // A bounds-only decode fills outWidth and outHeight without allocating pixels; if decoding
    // fails, BitmapFactory reports it by setting outWidth to -1 rather than throwing.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    return TuplesKt.to(options.outWidth, options.outHeight);
  }

  /** 获取视频宽高，自动处理旋转角度 */
  @NotNull
  public final Pair<Integer, Integer> getVideoSize(@NotNull String path) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(path);
      // 获取宽
      String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
      // Missing or non-numeric metadata falls back to 0, here and for height.
      Integer widthVal = widthStr != null ? StringsKt.toIntOrNull(widthStr) : null;
      int width = widthVal != null ? widthVal : 0;
      // 获取高
      String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
      Integer heightVal = heightStr != null ? StringsKt.toIntOrNull(heightStr) : null;
      int height = heightVal != null ? heightVal : 0;
      // 获取旋转角度
      String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
      int rotation = 0;
      if (rotationStr != null) {
        Integer rotVal = StringsKt.toIntOrNull(rotationStr);
        if (rotVal != null) rotation = rotVal.intValue();
      }
      // 当旋转为 90 或 270 度时，宽高互换
      if (rotation == 90 || rotation == 270) {
        return TuplesKt.to(height, width);
      }
      return TuplesKt.to(width, height);
    } catch (Exception e) {
      e.printStackTrace();
      return TuplesKt.to(0, 0);
    } finally {
      // Release runs on every path to free native resources, and its own exceptions are swallowed
      // so they cannot replace the returned size.
      try { retriever.release(); } catch (Exception ignored) {}
    }
  }
}
