/*
 * Creates an Android playback-capture configuration builder bound to a given MediaProjection.
 */
package wkim.audio;

import android.media.AudioPlaybackCaptureConfiguration;
import android.media.projection.MediaProjection;

public final class AudioCaptureFactory {

    public static AudioPlaybackCaptureConfiguration.Builder createCaptureConfigBuilder(
            MediaProjection mediaProjection) {
        // The builder comes back unbuilt, so the caller must configure it and call build().
        return new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
    }
}
