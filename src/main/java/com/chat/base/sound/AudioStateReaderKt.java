/*
 * Wraps AudioManager queries so that any RuntimeException becomes a fixed fallback value. This
 * lets AudioStateReader build a snapshot without handling errors itself.
 */
package com.chat.base.sound;

import android.media.AudioManager;

public final class AudioStateReaderKt {

    /**
     * Maps AudioManager's silent, vibrate and normal ringer modes to SILENT, VIBRATE and NORMAL. Any other value, or a
     * thrown error, gives UNKNOWN.
     */
    static final RingerMode readRingerMode(AudioManager audioManager) {
        try {
            int mode = audioManager.getRingerMode();
            if (mode == AudioManager.RINGER_MODE_SILENT) {
                return RingerMode.SILENT;
            }
            if (mode == AudioManager.RINGER_MODE_VIBRATE) {
                return RingerMode.VIBRATE;
            }
            return (mode) != AudioManager.RINGER_MODE_NORMAL ? RingerMode.UNKNOWN : RingerMode.NORMAL;
        } catch (RuntimeException error) {
            return RingerMode.UNKNOWN;
        }
    }

    /**
     * If the query fails, the stream is reported as muted (true).
     */
    static final boolean readStreamMuted(AudioManager audioManager, int stream) {
        try {
            return audioManager.isStreamMute(stream);
        } catch (RuntimeException error) {
            return true;
        }
    }

    /**
     * Returns the stream's current volume index. If the query fails it returns 0, the same value a
     * fully lowered stream reports.
     */
    static final int readVolume(AudioManager audioManager, int stream) {
        try {
            return audioManager.getStreamVolume(stream);
        } catch (RuntimeException error) {
            return 0;
        }
    }
}
