package com.chat.base.sound;

import android.content.Context;
import android.media.AudioManager;

import org.jetbrains.annotations.NotNull;

final class AndroidNotificationPlaybackGate {

    @NotNull
    private final AudioManager audioManager;

    public AndroidNotificationPlaybackGate(@NotNull Context context) {
        Object systemService = context.getSystemService("audio");
        this.audioManager = (AudioManager) systemService;
    }

    /**
     * Allowed only in ringer mode 2 (normal). Silent, vibrate or a thrown error all block
     * playback.
     */
    public final boolean isAllowed() {
        try {
            return this.audioManager.getRingerMode() == 2;
        } catch (RuntimeException error) {
            return false;
        }
    }
}
