package com.chat.base.sound;

import android.content.Context;
import android.media.AudioManager;

import org.jetbrains.annotations.NotNull;

final class AndroidNotificationPlaybackGate {

    @NotNull
    private final AudioManager audioManager;

    public AndroidNotificationPlaybackGate(@NotNull Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Allowed only in the normal ringer mode. Silent, vibrate or a thrown error all block
     * playback.
     */
    public final boolean isAllowed() {
        try {
            return this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        } catch (RuntimeException error) {
            return false;
        }
    }
}
