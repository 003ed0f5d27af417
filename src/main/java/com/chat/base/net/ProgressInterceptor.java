/*
 * An OkHttp interceptor that swaps each response body for a ProgressResponseBody. Download
 * progress is then reported to the listener as the caller reads the body, not when intercept
 * returns. Callbacks are posted through a Handler on the main looper.
 */
package com.chat.base.net;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.IOException;

import kotlin.jvm.JvmField;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ProgressInterceptor implements Interceptor {
   @JvmField
   public static final int $stable = 8;
   @NotNull
   private final DownloadUtil.OnProgressListener listener;
   @NotNull
   private final Handler main;

   public ProgressInterceptor(@NotNull DownloadUtil.OnProgressListener listener) {
      super();
      this.listener = listener;
      // Reads run on OkHttp's threads, so the main-looper Handler moves every progress callback
      // onto the UI thread.
      this.main = new Handler(Looper.getMainLooper());
   }

   @Override
   @NotNull
   public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
      Response response = chain.proceed(chain.request());
      ResponseBody body = response.body();
      // A response with no body is returned unchanged, so no progress is reported for it.
      return body == null ? response : response.newBuilder().body((ResponseBody)(new ProgressResponseBody(body, this.listener, this.main))).build();
   }
}
