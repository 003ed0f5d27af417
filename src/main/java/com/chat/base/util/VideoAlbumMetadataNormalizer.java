/*
 * Rewrites a video's creation_time metadata into a new MP4 in the app cache, using FFmpegKit to
 * copy every stream without re-encoding. normalize returns the new file on success. It returns
 * null when the source is missing or empty, when the cache directory can't be created, or when
 * FFmpeg fails, and it deletes the failed output.
 */
package com.chat.base.util;

import android.content.Context;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoAlbumMetadataNormalizer {
  @NotNull private static final String CACHE_DIR = "album_video_normalized";
  @NotNull public static final VideoAlbumMetadataNormalizer INSTANCE = new VideoAlbumMetadataNormalizer();

  private VideoAlbumMetadataNormalizer() {}

  @JvmStatic
  @Nullable
  public static final File normalize(@NotNull Context context, @NotNull File sourceFile, long createdTimeMillis) throws IOException {
    if (sourceFile.isFile() && sourceFile.length() > 0L) {
      File outputDir = new File(context.getCacheDir(), "album_video_normalized");
      if (!outputDir.exists() && !outputDir.mkdirs()) {
        return null;
      } else {
        // Each call gets a uniquely named temp file; nothing here deletes a successful output, so
        // the caller owns it, and an IOException from file creation propagates to the caller.
        File outputFile = File.createTempFile("normalized_", ".mp4", outputDir);
        // Epoch milliseconds are formatted as ISO 8601 in UTC with a literal Z, so 0 becomes
        // "1970-01-01T00:00:00.000Z".
        SimpleDateFormat metaFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        metaFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String creationTime = metaFormat.format(new Date(createdTimeMillis));
        File result = null;

        try {
          // 无损复制流，只改写 creation_time 元数据
          String[] command = new String[]{"-i", sourceFile.getAbsolutePath(), "-map", "0", "-c", "copy", "-metadata", "creation_time=" + creationTime, "-movflags", "+faststart", "-y", outputFile.getAbsolutePath()};
          // Success requires both exit code 0 and a non-empty output file.
          if (FFmpegKit.executeWithArguments(command).getReturnCode().getValue() == 0 && outputFile.isFile() && outputFile.length() > 0L) {
            result = outputFile;
          } else {
            outputFile.delete();
          }
        } catch (Exception e) {
          outputFile.delete();
          result = null;
        } finally {
          // Clears FFmpegKit's session history after each run, whether it succeeded or failed.
          FFmpegKitConfig.clearSessions();
        }

        return result;
      }
    } else {
      return null;
    }
  }
}
