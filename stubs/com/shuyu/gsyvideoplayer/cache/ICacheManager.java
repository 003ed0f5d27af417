// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: a cache that plays a video while storing it.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;
import java.io.File;

public interface ICacheManager {
    /** True when url is fully cached under cachePath. */
    boolean cachePreview(Context context, File cachePath, String url);

    void clearCache(Context context, File cachePath, String url);

    void release();
}
