/*
 * A ResponseBody wrapper that counts bytes as they pass through source(). After each read it posts
 * the completed percentage to the listener on the given main Handler. Length and content type come
 * straight from the wrapped body.
 */
package com.chat.base.net;

import android.os.Handler;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ProgressResponseBody extends ResponseBody {
   @NotNull
   private final DownloadUtil.OnProgressListener listener;
   @NotNull
   private final Handler main;
   @NotNull
   private final ResponseBody responseBody;

   public ProgressResponseBody(@NotNull ResponseBody responseBody, @NotNull DownloadUtil.OnProgressListener listener, @NotNull Handler main) {
      super();
      this.responseBody = responseBody;
      this.listener = listener;
      this.main = main;
   }

   /**
    * Called from the lambda posted to the main Handler, so the listener always runs on that
    * Handler's thread.
    */
   private static void notifyProgress(ProgressResponseBody body, int percent) {
      body.listener.onProgress(percent);
   }

   @Override
   public long contentLength() {
      return responseBody.contentLength();
   }

   @Override
   @Nullable
   public MediaType contentType() {
      return responseBody.contentType();
   }

   @Override
   @NotNull
   public BufferedSource source() {
      BufferedSource source = responseBody.source();
      // Each call to source() builds a new counting source whose totalRead starts at 0.
      return Okio.buffer(new ForwardingSource(source) {
         private long totalRead;
         // The length is read once, when the source is created; OkHttp reports -1 when it is
         // unknown.
         private final long total = responseBody.contentLength();

         public final long getTotal() {
            return this.total;
         }

         public final long getTotalRead() {
            return this.totalRead;
         }

         @Override
         public long read(@NotNull Buffer sink, long byteCount) throws IOException {
            // A read of -1 marks the end of the body, and a read of 0 adds nothing, so neither
            // posts a callback.
            long read = super.read(sink, byteCount);
            long progress;
            if (read > 0L) {
               progress = this.totalRead + read;
               this.totalRead = progress;
               // percentage of the body read so far, 0 when the length is unknown
               if (this.total > 0L) {
                  // For example, 500 of 2000 bytes gives 500 * 100 / 2000 = 25.
                  progress = progress * 100L / this.total;
               } else {
                  progress = 0L;
               }

               int percent = (int)progress;
               // percent is a local copied into the lambda, so each posted callback keeps its own
               // value.
               main.post(() -> notifyProgress(ProgressResponseBody.this, percent));
            }

            return read;
         }

         public final void setTotalRead(long totalRead) {
            this.totalRead = totalRead;
         }
      });
   }
}
