// Stand-in for GSYVideoPlayer's exo2 module (com.shuyu:gsyvideoplayer-exo2), which no registry serves: builds the ExoPlayer media source of
// a URL (asking the intercept listener first), with an on-disk cache shared per directory.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSink;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds an ExoPlayer media source for a URL. An intercept listener set through the static setter
 * may supply the whole source, or else the HTTP factory; failing both, a default factory with
 * 8-second timeouts and the given headers is used. Only URLs whose scheme starts with http, with
 * caching on, read through a SimpleCache. These caches are kept one per absolute directory path in
 * a static map and capped at 512 MiB by an LRU evictor.
 */
@OptIn(markerClass = UnstableApi.class)
public final class ExoSourceManager {
    private static final long MAX_CACHE_BYTES = 512L * 1024 * 1024;
    private static final int TIMEOUT_MS = 8000;
    private static final Map<String, SimpleCache> CACHES = new HashMap<>();
    private static ExoMediaSourceInterceptListener sInterceptListener;

    private ExoSourceManager() {}

    public static void setExoMediaSourceInterceptListener(ExoMediaSourceInterceptListener listener) {
        sInterceptListener = listener;
    }

    public static ExoMediaSourceInterceptListener getExoMediaSourceInterceptListener() {
        return sInterceptListener;
    }

    /** The cache kept in cacheDir (the app's cache/exo when null); one instance per directory. */
    public static synchronized Cache getCacheSingleInstance(Context context, File cacheDir) {
        File dir = cacheDir != null ? cacheDir : new File(context.getCacheDir(), "exo");
        String key = dir.getAbsolutePath();
        SimpleCache cache = CACHES.get(key);
        if (cache == null) {
            cache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES),
                    new StandaloneDatabaseProvider(context.getApplicationContext()));
            CACHES.put(key, cache);
        }
        return cache;
    }

    static MediaSource getMediaSource(Context context, String url, Map<String, String> headers,
                                      boolean cacheEnable, File cacheDir) {
        ExoMediaSourceInterceptListener listener = sInterceptListener;
        if (listener != null) {
            MediaSource custom = listener.getMediaSource(url, false, cacheEnable, false, cacheDir);
            if (custom != null) return custom;
        }
        String userAgent = Util.getUserAgent(context, "GSYVideoPlayer");
        DataSource.Factory http = null;
        if (listener != null) {
            http = listener.getHttpDataSourceFactory(userAgent, null, TIMEOUT_MS, TIMEOUT_MS, headers, true);
        }
        if (http == null) {
            DefaultHttpDataSource.Factory f = new DefaultHttpDataSource.Factory()
                    .setUserAgent(userAgent)
                    .setConnectTimeoutMs(TIMEOUT_MS)
                    .setReadTimeoutMs(TIMEOUT_MS)
                    .setAllowCrossProtocolRedirects(true);
            if (headers != null && !headers.isEmpty()) f.setDefaultRequestProperties(headers);
            http = f;
        }
        DataSource.Factory upstream = new DefaultDataSource.Factory(context, http);
        Uri uri = Uri.parse(url);
        boolean remote = uri.getScheme() != null && uri.getScheme().startsWith("http");
        DataSource.Factory factory = upstream;
        if (cacheEnable && remote) {
            CacheDataSource.Factory cached = new CacheDataSource.Factory()
                    .setCache(getCacheSingleInstance(context, cacheDir))
                    .setUpstreamDataSourceFactory(upstream)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            DataSink.Factory sink = listener != null
                    ? listener.cacheWriteDataSinkFactory(cacheDir == null ? null : cacheDir.getAbsolutePath(), url) : null;
            if (sink != null) cached.setCacheWriteDataSinkFactory(sink);
            factory = cached;
        }
        return new DefaultMediaSourceFactory(factory).createMediaSource(MediaItem.fromUri(uri));
    }
}
