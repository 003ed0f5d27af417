/*
 * Rewrites image and video URLs onto a configured CDN base. enableCdn stores the base and turns
 * the switch on, and replaceUrl parses a string and delegates to rewriteToCdn. rewriteToCdn keeps
 * only the resource part of recognised paths, joins it to the base and carries over the query
 * parameters. The two static volatile fields are the only shared state, and every failure or
 * unmatched path falls back to the original URL.
 */
package com.glide.GlideApp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.HttpUrl;

import timber.log.Timber;

/**
 * URL替换工具类
 */
public class UrlReplaceUtils {
    public static final String TAG = "UrlReplaceUtils";

    /**
     * rewriteToCdn reads this on each call, so no URL is rewritten until enableCdn runs.
     */
    public static volatile Boolean useCdnDomain = false;

    public static volatile String cdnDomain = "";



    /**
     * 启用CDN域名替换
     *
     * @param domain CDN域名
     */
    public static void enableCdn(String domain) {
        // The domain is written before the flag, so a thread that reads the volatile flag as true
        // also sees this domain.
        cdnDomain = domain;
        useCdnDomain = true;
    }

    @NonNull
    public static String replaceUrl(@Nullable String originalUrl) {
        // Null or empty input yields an empty string rather than null, which keeps the @NonNull
        // return.
        if (originalUrl == null || originalUrl.isEmpty()) {
            Timber.tag(TAG).w("Empty original URL");
            return "";
        }
        try {
            final HttpUrl httpUrl = HttpUrl.parse(originalUrl);
            // HttpUrl.parse returns null for text that is not an http or https URL, and such text
            // is returned unchanged. A parsed URL comes back through toString, so even an
            // unrewritten one may be in OkHttp's normalised form.
            if (httpUrl != null) {
                final HttpUrl replacedUrl = rewriteToCdn(httpUrl);
                if (replacedUrl != null) {
                    return replacedUrl.toString();
                }
            }
            return originalUrl;
        }catch (Exception e){
            Timber.tag(TAG).d("HttpUrl replace error" + e.getMessage());
            Timber.tag(TAG).d("HttpUrl replace error originalUrl:" + originalUrl + " useCdnDomain:" + useCdnDomain + " cdnDomain:" + cdnDomain);
            return originalUrl;
        }

    }

    @Nullable
    public static HttpUrl rewriteToCdn(@NonNull final HttpUrl originalUrl) {
        if (!Boolean.TRUE.equals(useCdnDomain)) {
            return originalUrl;
        }
        // 只读取一次CDN域名，后续拼接使用同一个值
        final String domain = cdnDomain;
        // A blank domain counts as disabled even when the flag is set.
        if (domain == null || domain.trim().isEmpty()) {
            return originalUrl;
        }

        final String path = originalUrl.encodedPath();
        if (path.isEmpty() ) {
            return originalUrl;
        }
        // 检查是否需要跳过替换的路径
        if (path.endsWith("/avatar") || path.endsWith("/group") || path.contains("/groupavatar/")) {
            // Avatar and group paths are returned as they are and are not sent to the CDN.
            return originalUrl;
        }

        // 检查是否需要提取资源路径
        boolean isProductionDomain = false;
        String resourcePath = null;

        // The order of checks matters. A /v1/photos/ path would also match the last branch, so the
        // v1 branches run first to cut everything up to and including /v1/. For example,
        // /api/file/preview/img/a.jpg yields img/a.jpg, /v1/photos/a.jpg yields photos/a.jpg, and
        // /static/videos/b.mp4 is kept whole.
        if (path.contains("/file/preview/")) {
            resourcePath = path.substring(path.indexOf("/file/preview/") + 14); // /file/preview/ 长度为14
            isProductionDomain = true;
        } else if (path.contains("/v1/photos/")) {
            resourcePath = path.substring(path.indexOf("/v1/") + 4); // 去掉 /v1/ 前缀
            isProductionDomain = true;
        } else if (path.contains("/v1/videos/")) {
            resourcePath = path.substring(path.indexOf("/v1/") + 4); // 去掉 /v1/ 前缀
            isProductionDomain = true;
        } else if (path.contains("/videos/") || path.contains("/photos/")) {
            resourcePath = path;
            isProductionDomain = true;
        }

        if (!isProductionDomain || resourcePath == null || resourcePath.isEmpty()) {
            return originalUrl;
        }

        try {
            // 确保路径以斜杠开头
            if (!resourcePath.startsWith("/")) {
                // The stripped forms lack a leading slash, so img/a.jpg becomes /img/a.jpg before
                // joining.
                resourcePath = "/" + resourcePath;
            }
// 拼接CDN域名
            final String trimmedDomain = domain.trim();
            // One trailing slash on the base is dropped so that the join does not produce a double
            // slash.
            final String normalizedBase = trimmedDomain.endsWith("/")
                    ? trimmedDomain.substring(0, trimmedDomain.length() - 1)
                    : trimmedDomain;
            final String newUrlString = normalizedBase + resourcePath;
            Timber.tag(TAG).d(originalUrl+" with " +newUrlString + " useCdnDomain:" + useCdnDomain + " cdnDomain:" + cdnDomain + " resourcePath:" + resourcePath);
            // The base must carry its own scheme, because without one the parse returns null and
            // the original URL is kept. The original host and any fragment are not carried over to
            // the new URL.
            final HttpUrl newUrl = HttpUrl.parse(newUrlString);
            if (newUrl == null) {
                Timber.tag(TAG).d("Failed to parse new URL: " + newUrlString);
                return originalUrl;
            }

            final HttpUrl.Builder builder = newUrl.newBuilder();
            // Each name's values are re-added in order through addQueryParameter, which encodes
            // them again. Repeated parameters such as a=1&a=2 therefore keep both values.
            for (String name : originalUrl.queryParameterNames()) {
                for (String value : originalUrl.queryParameterValues(name)) {
                    builder.addQueryParameter(name, value);
                }
            }
            return builder.build(); // 构建新的HttpUrl
        } catch (Exception e) {
            // Any exception during the rebuild is logged and the original URL is returned.
            Timber.tag(TAG).d("HttpUrl replace error: %s", e.getMessage());
            Timber.tag(TAG).d("HttpUrl replace error - path:" + path + " originalUrl:" + originalUrl + " useCdnDomain:" + useCdnDomain + " cdnDomain:" + cdnDomain);
            return originalUrl;
        }
    }
}
