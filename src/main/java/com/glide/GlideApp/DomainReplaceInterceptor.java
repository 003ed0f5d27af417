/*
 * Rewrites each outgoing OkHttp request to a replacement host when UrlReplaceUtils supplies one,
 * and logs the swap. It then makes sure a referer header is present before passing the request
 * down the chain. The default header name and value come from GlideConfig.
 */
package com.glide.GlideApp;

import java.io.IOException;
import java.util.Iterator;

import kotlin.Pair;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public final class DomainReplaceInterceptor implements Interceptor {
   @Override
   @NotNull
   public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
      Request originalRequest = chain.request();
      HttpUrl originalUrl = originalRequest.url();
      // A null result means no replacement applies, and the original request is kept as is.
      HttpUrl replacedUrl = UrlReplaceUtils.rewriteToCdn(originalUrl);
      Request newRequest = originalRequest;
      // Rebuild the request against the replacement host when one is available
      if (replacedUrl != null) {
         Timber.Forest.tag("GlideApp").d("\ud83c\udf10 域名替换: " + originalUrl + " -> " + replacedUrl);
         // Passing the original method and body keeps the verb and payload on the request sent to
         // the new URL.
         Request.Builder builder = originalRequest.newBuilder().url(replacedUrl).method(originalRequest.method(), originalRequest.body());
         Iterator<Pair<String, String>> headerIterator = originalRequest.headers().iterator();

         while(headerIterator.hasNext()) {
            Pair<String, String> header = headerIterator.next();
            String name = header.getFirst();
            String value = header.getSecond();
            // header() replaces any earlier value for the same name, so a header repeated in the
            // original ends up with only its last value.
            builder.header(name, value);
         }

         newRequest = builder.build();
      }

      // Add a default referer when the request has none
      if (newRequest.header("referer") == null) {
         newRequest = newRequest.newBuilder().addHeader(GlideConfig.REFER_KEY, GlideConfig.REFER).build();
      }

      // Whichever request was built last is what continues down the chain and reaches the network.
      return chain.proceed(newRequest);
   }
}
