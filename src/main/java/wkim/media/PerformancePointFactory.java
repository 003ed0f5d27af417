/*
 * Returns a new MediaCodecInfo.VideoCapabilities.PerformancePoint built directly from the given
 * width, height and frame rate. That public constructor exists from Android API level 29.
 */
package wkim.media;

import android.media.MediaCodecInfo;

public final class PerformancePointFactory {
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }
}
