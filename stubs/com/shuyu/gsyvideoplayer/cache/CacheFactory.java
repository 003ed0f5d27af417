// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: which cache class player views use.
package com.shuyu.gsyvideoplayer.cache;

public final class CacheFactory {
    private static Class<? extends ICacheManager> sCacheManager;

    private CacheFactory() {}

    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
        sCacheManager = cacheManager;
    }

    public static ICacheManager getCacheManager() {
        if (sCacheManager == null) {
            sCacheManager = tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager.class;
        }
        try {
            return sCacheManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + sCacheManager, e);
        }
    }
}
