// Stand-in for GSYVideoPlayer's exo2 module (com.shuyu:gsyvideoplayer-exo2), which no registry serves: the engine of the player views, an
// ExoPlayer (media3) playing the media source ExoSourceManager builds.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.view.Surface;
import androidx.annotation.OptIn;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Wraps one ExoPlayer at a time: initVideoPlayer releases any earlier player, builds a new one on
 * ExoSourceManager's source and forwards its readiness, buffering, end, errors and video size to
 * the listener, with onPrepared at most once per init. The other calls pass through to the player
 * and, when none exists, do nothing or return 0 or false.
 */
@OptIn(markerClass = UnstableApi.class)
public class Exo2PlayerManager implements IPlayerManager {
    private ExoPlayer player;
    private boolean prepared;

    @Override
    public void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean cache, File cachePath,
                                List<VideoOptionModel> options, ICacheManager cacheManager, Listener listener) {
        release();
        prepared = false;
        player = new ExoPlayer.Builder(context.getApplicationContext()).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    listener.onBufferingChanged(false);
                    if (!prepared) {
                        prepared = true;
                        listener.onPrepared();
                    }
                } else if (state == Player.STATE_BUFFERING) {
                    if (prepared) listener.onBufferingChanged(true);
                } else if (state == Player.STATE_ENDED) {
                    listener.onCompletion();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                listener.onError(error);
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                listener.onVideoSizeChanged(videoSize.width, videoSize.height);
            }
        });
        player.setMediaSource(ExoSourceManager.getMediaSource(context, url, headers, cache, cachePath));
        player.prepare();
    }

    @Override
    public void showDisplay(Surface surface) {
        if (player != null) player.setVideoSurface(surface);
    }

    @Override
    public void start() {
        if (player != null) player.play();
    }

    @Override
    public void pause() {
        if (player != null) player.pause();
    }

    @Override
    public void stop() {
        if (player != null) player.stop();
    }

    @Override
    public void seekTo(long positionMs) {
        if (player != null) player.seekTo(positionMs);
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null) return 0;
        long d = player.getDuration();
        return d < 0 ? 0 : d;
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
