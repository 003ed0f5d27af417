// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: the engine a player view drives
// (PlayerFactory names which one).
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import java.io.File;
import java.util.List;
import java.util.Map;

public interface IPlayerManager {
    /** Engine events, delivered on the main thread. */
    interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(Exception error);

        void onBufferingChanged(boolean buffering);

        void onVideoSizeChanged(int width, int height);
    }

    void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean cache, File cachePath,
                         List<VideoOptionModel> options, ICacheManager cacheManager, Listener listener);

    void showDisplay(Surface surface);

    void start();

    void pause();

    void stop();

    void seekTo(long positionMs);

    void setSpeed(float speed);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void release();
}
