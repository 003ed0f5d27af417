// Stand-in for GSYVideoPlayer's exo2 module (com.shuyu:gsyvideoplayer-exo2), which no registry serves: the play-while-caching manager
// backed by ExoSourceManager's on-disk cache.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.ContentMetadata;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import java.io.File;

/**
 * Treats a URL as cached when its recorded length is fully in ExoSourceManager's shared disk
 * cache.
 */
@OptIn(markerClass = UnstableApi.class)
public class ExoPlayerCacheManager implements ICacheManager {
    @Override
    public boolean cachePreview(Context context, File cachePath, String url) {
        Cache cache = ExoSourceManager.getCacheSingleInstance(context, cachePath);
        long length = ContentMetadata.getContentLength(cache.getContentMetadata(url));
        return length > 0 && cache.isCached(url, 0, length);
    }

    @Override
    public void clearCache(Context context, File cachePath, String url) {
        ExoSourceManager.getCacheSingleInstance(context, cachePath).removeResource(url);
    }

    @Override
    public void release() {
    }
}
